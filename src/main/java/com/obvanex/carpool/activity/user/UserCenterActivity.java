/*
 * Account screen showing the signed-in user's avatar, masked mobile, certification mark and usage
 * statistics, the first registered car for non-passengers, and the WeChat binding row. onCreate
 * reads the user from GlobalState once and looks up the views. onResume requests stats, and cars
 * where they apply, every time the screen returns. refreshBindingState rebuilds the binding row
 * from the current user. onResp accepts only a SendAuth reply whose state equals wxState and sends
 * its code to bindWechat.
 */
package com.obvanex.carpool.activity.user;

import android.os.Bundle;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Car;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimActionText;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import account.BindingClickListener;
import carpool.listener.Constants;

import base.BaseActivity;

import listener.UserCenterClickListener;

import api.ApiClient;
import api.CarpoolUtils;

import adapter.DialogClickListener;

import app.GlobalState;

import app.ui.BaseSheet;
import app.ui.ConfirmDialog;

import java.util.List;
import java.util.Locale;

public class UserCenterActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final int INITIAL_STATE = 0;
    public BaseSheet unbindDialog;
    /**
     * Built on the first refreshBindingState call and reused after that.
     */
    public Constants wechatBindingView;
    public String wxState;
    public SlimV carInfoView;
    public SlimTextView carModelText;
    public SlimTextView plateText;
    /**
     * Assigned once in onCreate from GlobalState; onResume uses this same object for its requests
     * and texts.
     */
    public User.Data user;
    public SlimImageView avatarView;
    public SlimTextView mobileText;
    public SlimTextView certificationText;

    /**
     * Each call copies the current user into the view and picks the value text and listener index
     * from getWx_app_bound (0 when bound, 1 otherwise). It then reattaches the click listener and
     * shows the view, so it relies on user having been set in onCreate.
     */
    public final void refreshBindingState() {
        if (wechatBindingView == null) {
            wechatBindingView = new Constants(this);
        }

        Constants binding = wechatBindingView;
        binding.user = user;
        SlimActionText actionText;
        BindingClickListener clickListener;
        if (binding.user.getWx_app_bound()) {
            actionText = binding.bindingText;
            actionText.valueText.setText("已绑定");
            clickListener = new BindingClickListener(binding, 0);
        } else {
            actionText = binding.bindingText;
            actionText.valueText.setText("去绑定");
            clickListener = new BindingClickListener(binding, 1);
        }
        actionText.styler.view.setOnClickListener(clickListener);
        binding.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);

        user = GlobalState.user;
        avatarView = findViewById(R.id.user_center_activity_avatar);
        // The avatar image is the resource that CarpoolUtils.getWeekdayIconRes returns for the
        // user's avatar_id.
        avatarView.setImageResource(CarpoolUtils.getWeekdayIconRes(user.getAvatar_id()));
        avatarView.styler.view.setOnClickListener(new UserCenterClickListener(this, 0));

        mobileText = findViewById(R.id.user_center_mobile_value);

        certificationText = findViewById(R.id.user_center_activity_certification_text);
        certificationText.setMarginTop(10)
                .setWidthDp(3)
                .setTextSize(6)
                .setBackgroundHex("#FFFFEEE5")
                .setTextColorRes(R.color.primaryDarkColor)
                .setTextSizeRes(R.dimen.text_size_tab)
                .setText("实名认证")
                .setCornerRadius(2);

        carInfoView = this.findViewById(R.id.user_center_car_info);
        // The car panel is made borderless here and shown only when the car request returns a
        // non-empty list.
        carInfoView.setBorderless();

        carModelText = findViewById(R.id.user_center_car_model_value);
        plateText = findViewById(R.id.user_center_plate_value);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }

        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        // As on the login screen, only an OK reply whose state matches wxState is sent to the
        // server.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.state.equals(wxState)) {
            dependencies.apiService
                    .bindWechat(user.id, resp.code)
                    .enqueue(new WechatBindCallback(this) {
                        @Override
                        public void onSuccess(Object o) {
                            // Inside this anonymous subclass, this is the callback object, so the
                            // dialog's button listener receives the callback, not the activity.
                            super.onSuccess((IdResponse) o);
                            ConfirmDialog confirmDialog = new ConfirmDialog(UserCenterActivity.this);
                            confirmDialog.headerView.setText("绑定成功").matchParent();
                            confirmDialog.setPositiveButtonRes(R.string.positive_button_label, new DialogClickListener(this));
                            confirmDialog.show();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        dependencies.apiService
                .getUserStats(user.id)
                .enqueue(new ApiClient.ApiCallback(this) {
                    @Override
                    public void onSuccess(Object o) {
                        User.Stats stats = (User.Stats) o;
                        super.onSuccess(stats);
                        // The masked mobile and its click listener are set on every successful
                        // reply, even when stats is null.
                        mobileText
                            .setText(app.formatter.maskMobile(user.getMobile()))
                            .clickListener(new UserCenterClickListener(UserCenterActivity.this, 1));

                        // Certified users get matchParent on the mark; others get it underlined.
                        if (user.getCertified()) {
                             certificationText.matchParent();
                        } else {
                            certificationText.setUnderlined();
                        }

                        if (stats != null) {
                            SlimTextView joinedDaysText = findViewById(R.id.user_center_joined_days);
                            joinedDaysText.setText(String.valueOf(stats.getJoined_days()));

                            SlimTextView distanceText = ((SlimTextView) findViewById(R.id.user_center_distance)).setText("总里程");
                            // Mileage is divided by 1000 using integer division, so 12,345 becomes
                            // 12 and anything under 1,000 shows 0.
                            distanceText.appendText(String.valueOf(stats.getTotal_mileages().intValue() / 1000));
                            distanceText.setTextColorRes(R.color.primaryDarkColor).setText2("公里");

                            SlimTextView tripsText = ((SlimTextView) findViewById(R.id.user_center_trips)).setText("出行");
                            tripsText.appendText(String.valueOf(stats.getCompleted_orders()));
                            tripsText.setTextColorRes(R.color.primaryDarkColor).setText2("次");

                            SlimTextView reviewsText = ((SlimTextView) findViewById(R.id.user_center_reviews)).setText("评价");
                            reviewsText.appendText(String.valueOf(stats.getHuman_feedbacks()));
                            reviewsText.setTextColorRes(R.color.primaryDarkColor).setText2("个");

                            SlimTextView ratingText = ((SlimTextView) findViewById(R.id.user_center_rating)).setText("好评率");
                            // The rating is printed as returned, followed by a percent sign.
                            ratingText.appendText(stats.getRating() + "%");
                            ratingText.setTextColorRes(R.color.primaryDarkColor);
                        }
                    }
                });

        // Cars are requested only when GlobalState.isPassenger() is false.
        if (!GlobalState.isPassenger()) {
            dependencies.apiService
                    .getCars()
                    .enqueue(new ApiClient.ApiCallback(this) {
                        @Override
                        public void onSuccess(Object o) {
                            List<Car.Data> cars = (List<Car.Data>) o;
                            super.onSuccess(cars);
                            // Only the first car is shown. A null or empty list leaves the panel
                            // as it was.
                            if (cars != null && cars.size() != 0) {
                                UserCenterActivity.this.carInfoView.show();
                                UserCenterActivity.this.carModelText.setText(
                                        String.format(
                                                Locale.getDefault(),
                                                "%s · %s",
                                                cars.get(0).getBrand(),
                                                cars.get(0).getModel()
                                        )
                                );

                                UserCenterActivity.this.plateText.setText(cars.get(0).getLicense_plate());
                            }
                        }
                    });
        }
    }

    /** Opens the account panel (log out, close the account, WeChat login). */
    public void onClickAccountPanel(View view) {
        refreshBindingState();
    }

    /** Shows the WeChat binding again after the user changed (bound or unbound). */
    public void refreshUserInfo() {
        refreshBindingState();
    }

    /** Reply to the WeChat bind request; its dialog marks the user as bound. */
    public static class WechatBindCallback extends ApiClient.ApiCallback {
        public final UserCenterActivity activity;

        public WechatBindCallback(UserCenterActivity activity) {
            super(activity);
            this.activity = activity;
        }
    }
}
