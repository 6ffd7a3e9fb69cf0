/*
 * Lets the user set a home point and a work point, each an address with coordinates and a start
 * time, and saves them through the carpool API. onCreate fills both points with defaults (today at
 * hour 18 for home, hour 9 for work) and builds a time-picker sheet. onResume then loads the
 * user's saved points when someone is logged in, and bindCommutePoints shows both points in the
 * views. Picking an address goes through a shared POI search page, and the chosen result writes
 * straight into homePoint or companyPoint. Confirming adds or updates each point that has
 * coordinates, and promptMissingAddress then either finishes or offers to set the other address.
 */
package com.obvanex.carpool.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.CommutePoint;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;

import base.BaseActivity;

import app.ui.BaseSheet;
import app.ui.ConfirmDialog;
import app.ui.PoiSearchPage;
import app.ui.PoiSearchResultRecycler;
import app.ui.SlimToast;

import ui.listener.CommuteButtonClickListener;
import ui.listener.CommuteSaveClickListener;
import ui.listener.CommuteSettingClickListener;

import api.ApiClient;
import api.CarpoolUtils;

import widget.TimePickerView;

import app.GlobalState;

import app.ui.builders.ViewStyler;

import app.util.stack.DateHelper;

import java.util.List;
import java.util.Locale;

public class CommuteSettingActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    /**
     * Points returned by the server for the current user. This is null until getCommutes succeeds,
     * and it stays null when nobody is logged in.
     */
    public List<CommutePoint> commutePoints;
    /**
     * Both points are created in onCreate, and bindCommutePoints replaces them with server objects
     * when those exist, so later code reads them without null checks.
     */
    public CommutePoint homePoint;
    public CommutePoint companyPoint;
    public TimePickerView timePicker;
    /**
     * Both address views are assigned in bindCommutePoints, and editAddress compares its argument
     * against homeAddressView, so address editing depends on a bind having run.
     */
    public SlimTextView homeAddressView;
    public SlimTextView homeTimeView;
    /**
     * The time views are looked up in onCreate, which must come before bindCommutePoints because
     * that method writes into them.
     */
    public SlimTextView companyAddressView;
    public SlimTextView companyTimeView;
    /**
     * True while the point has no server id, so onClickConfirmButton adds it rather than updating
     * it; it is set false when a server point is bound or an add succeeds.
     */
    public boolean homeIsNew;
    public boolean companyIsNew;
    /**
     * Created on the first editAddress call and reused for both addresses; each call resets its
     * city, location, texts and result handler.
     */
    public PoiSearchPage addressSearch;

    /**
     * Runs after a point has been saved. When both points have coordinates the screen closes with
     * an OK result; otherwise a dialog offers to set whichever address still lacks them.
     */
    public static void promptMissingAddress(CommuteSettingActivity activity,
                                            CommutePoint commutePoint) {
        if (activity.homePoint.getPoint() != null
            && activity.companyPoint.getPoint() != null) {
            activity.finishWithOk();
            return;
        }

        // The listeners get codes 1 and 2 here, 3 and 4 in the home prompt and 0 in the login
        // prompt, so each code marks one dialog button.
        if (commutePoint == activity.homePoint) {
            if (activity.companyPoint.getPoint() != null) {
                return;
            }

            ConfirmDialog setCompanyAddressDialog = new ConfirmDialog(activity);
            setCompanyAddressDialog.messageView.withText("还未设置工作地址，是否继续设置").matchParent();
            setCompanyAddressDialog.setPositiveButton("好的",
                new CommuteSettingClickListener(activity, 1));
            setCompanyAddressDialog.setNegativeButton("以后再说",
                new CommuteSettingClickListener(activity, 2));
            setCompanyAddressDialog.show();
        } else {
            if (activity.homePoint.getPoint() != null) {
                return;
            }

            ConfirmDialog setHomeAddressDialog = new ConfirmDialog(activity);
            setHomeAddressDialog.messageView.withText("还未设置家庭地址，是否继续设置").matchParent();
            setHomeAddressDialog.setPositiveButton("好的",
                new CommuteSettingClickListener(activity, 3));
            setHomeAddressDialog.setNegativeButton("以后再说",
                new CommuteSettingClickListener(activity, 4));
            setHomeAddressDialog.show();
        }
    }

    /**
     * Opens the address search for homeAddressView or, for any other view, for the work address.
     * The current text becomes the initial keyword: it is put in the input, selected so that
     * typing replaces it, and searched at once with city and location cleared.
     */
    public final void editAddress(View addressView) {
        if (addressSearch == null) {
            addressSearch = new PoiSearchPage(this);
        }
        if (addressView == homeAddressView) {
            String keyword = ((SlimTextView) addressView).getText().toString();
            addressSearch.city = null;
            addressSearch.location = null;
            addressSearch.header.titleText.setText("设置家庭地址");
            addressSearch.icon.setImageResource(R.drawable.address_custom_home_red);
            ViewStyler inputStyler = addressSearch.searchInput.styler;
            ((SlimEditText) inputStyler.view).setHint("输入家庭地址");
            SlimEditText input = (SlimEditText) inputStyler.view;
            input.setInput(keyword, false);
            input.requestInputFocus();
            input.setSelectAllOnFocus(true);
            addressSearch.resultView.searchPoi(keyword, null, null);
            // The recorder is replaced on each call so the picked result lands on the point this
            // call was for. After the usual history recording it stores the name and the
            // coordinates formatted by CarpoolUtils, which makes getPoint non-null and the point
            // savable.
            addressSearch.resultView.historyRecorder = new PoiSearchResultRecycler.PoiSearchHistoryRecorder() {
                @Override
                public void record(PoiSearchResultRecycler.PoiSearchItem item) {
                    super.record(item);
                    homeAddressView.withText(item.name);
                    homePoint.setAddress(item.name);
                    homePoint.setPoint(CarpoolUtils.formatLatLon(item.location));
                    addressSearch.hide();
                    homeAddressView.requestFocus();
                }
            };
            addressSearch.show();
        } else {
            // Same steps as the home branch, aimed at the work point, its title, icon and hint.
            String keyword = ((SlimTextView) addressView).getText().toString();
            addressSearch.city = null;
            addressSearch.location = null;
            addressSearch.header.titleText.setText("设置工作地址");
            addressSearch.icon.setImageResource(R.drawable.address_commute_ff6e31);
            ViewStyler inputStyler = addressSearch.searchInput.styler;
            ((SlimEditText) inputStyler.view).setHint("输入工作地址");
            SlimEditText input = (SlimEditText) inputStyler.view;
            input.setInput(keyword, false);
            input.requestInputFocus();
            input.setSelectAllOnFocus(true);
            addressSearch.resultView.searchPoi(keyword, null, null);
            addressSearch.resultView.historyRecorder = new PoiSearchResultRecycler.PoiSearchHistoryRecorder() {
                @Override
                public void record(PoiSearchResultRecycler.PoiSearchItem item) {
                    super.record(item);
                    companyAddressView.withText(item.name);
                    companyPoint.setAddress(item.name);
                    companyPoint.setPoint(CarpoolUtils.formatLatLon(item.location));
                    addressSearch.hide();
                    companyAddressView.requestFocus();
                }
            };
            addressSearch.show();
        }
    }

    /**
     * Copies server points over the defaults and shows both points. An entry typed "company"
     * becomes the work point and any other type becomes the home point; with two entries of one
     * type the later one wins. Each bound point is marked as existing, so confirm updates it.
     */
    public final void bindCommutePoints() {
        if (commutePoints != null && commutePoints.size() > 0) {
            for (int i = 0; i < commutePoints.size(); i++) {
                if (commutePoints.get(i).getType().equals("company")) {
                    companyIsNew = false;
                    companyPoint = commutePoints.get(i);
                } else {
                    homeIsNew = false;
                    homePoint = commutePoints.get(i);
                }
            }
        }

        // The views are looked up and given hints and click listeners again on each bind, with
        // code 0 on the home view and 1 on the work view.
        ViewStyler homeStyler = (homeAddressView = (SlimTextView) findViewById(R.id.home_address))
            .withText(homePoint.getAddress()).styler;
        ((SlimTextView) homeStyler.view).setHint("请输入家庭地址");
        ((SlimTextView) homeStyler.view).onClick(new CommuteButtonClickListener(this, 0));
        ViewStyler companyStyler = (companyAddressView = (SlimTextView) findViewById(R.id.company_address))
            .withText(companyPoint.getAddress()).styler;
        ((SlimTextView) companyStyler.view).setHint("请输入工作地址");
        ((SlimTextView) companyStyler.view).onClick(new CommuteButtonClickListener(this, 1));

        // Only the hour and minute of from_at are shown, zero-padded: a from_at at 9:05 gives
        // 09:05.
        DateHelper date = DateHelper.today();
        date.setTime(companyPoint.getFrom_at());
        companyTimeView.withText(String.format(
            Locale.getDefault(),
            "%02d:%02d",
            date.getHourOfDay(),
            date.getMinute()));
        date.setTime(homePoint.getFrom_at());
        homeTimeView.withText(String.format(
            Locale.getDefault(),
            "%02d:%02d",
            date.getHourOfDay(),
            date.getMinute()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commute_setting);

        homeIsNew = true;
        homePoint = new CommutePoint();
        homePoint.setType("home");
        homePoint.setAddress("");
        DateHelper homeTime = DateHelper.today();
        homeTime.setHour(18);
        homePoint.setFrom_at(homeTime.getTime());

        companyIsNew = true;
        companyPoint = new CommutePoint();
        companyPoint.setType("company");
        companyPoint.setAddress("");
        DateHelper companyTime = DateHelper.today();
        companyTime.setHour(9);
        companyPoint.setFrom_at(companyTime.getTime());

        // The sheet with its title, picker and confirm button is built once here and handed to
        // both time rows' listeners. The picker steps hours by 1 and minutes by 5.
        BaseSheet sheet = new BaseSheet(this, null);
        sheet.paddingHorizontal(24).paddingVertical(30);
        sheet.addItem(
            new SlimTextView(this, null)
                .withText("请选择时间")
                .setBold()
                .setTextSizeRes(R.dimen.title)
        );
        TimePickerView picker = new TimePickerView(this);
        picker.setTextColor(getColor(R.color.textPrimary));
        picker.setTextSizeRes(R.dimen.title);
        picker.setHourStep(1);
        picker.setMinuteStep(5);
        // the picker columns never take focus themselves
        picker.firstColumn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.secondColumn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.thirdColumn.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setSeparator(":");
        timePicker = picker;
        sheet.addItem(timePicker.asView());
        ButtonText confirmButton = new ButtonText(this, null);
        confirmButton.primary("确认时间");
        confirmButton.fullWidth();
        sheet.addItem(confirmButton.marginTop(24));

        SlimV companyTimeButton = (SlimV) findViewById(R.id.company_time_button);
        companyTimeView = (SlimTextView) findViewById(R.id.company_time);
        SlimV homeTimeButton = (SlimV) findViewById(R.id.home_time_button);
        homeTimeView = (SlimTextView) findViewById(R.id.home_time);
        // The same DateHelper object goes to both listeners; only the final argument differs, 0
        // for the work row and 1 for the home row.
        DateHelper date = DateHelper.today();
        companyTimeButton.clickBinder.linearLayout.setOnClickListener(
            new CommuteSaveClickListener(this, date, confirmButton, sheet, 0));
        homeTimeButton.clickBinder.linearLayout.setOnClickListener(
            new CommuteSaveClickListener(this, date, confirmButton, sheet, 1));
    }

    /**
     * When someone is logged in, binding waits for the server reply; without a user the defaults
     * are bound at once. Because this runs on every resume, the views refresh after returning from
     * another screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        User.Data userData = GlobalState.user;
        if (userData == null) {
            bindCommutePoints();
            return;
        }
        dependencies.carpoolApi.getCommutes(userData.id).enqueue(new ApiClient.ApiCallback<List<CommutePoint>>(this) {
            @Override
            public void onSuccess(List<CommutePoint> responseData) {
                super.onSuccess(responseData);

                commutePoints = responseData;
                bindCommutePoints();
            }
        });
    }

    /**
     * Saves each point that has coordinates, and needs at least one picked address and a logged-in
     * user. Points are set locally when an address is picked, so when both are picked, each
     * success callback finds both points set and finishes.
     */
    public void onClickConfirmButton(View v) {
        if (companyPoint.getPoint() == null
            && homePoint.getPoint() == null) {
            SlimToast toast = new SlimToast(this);
            toast.message = "请至少输入家庭或者工作地址";
            toast.setDuration(2000);
            toast.show();
            return;
        }

        User.Data userData = GlobalState.user;
        if (userData == null) {
            ConfirmDialog loginRequiredDialog = new ConfirmDialog(this);
            loginRequiredDialog.messageView.withText("该操作需要登录，请先登录").matchParent();
            loginRequiredDialog.setPositiveButtonRes(
                R.string.go_to_login,
                new CommuteSettingClickListener(this, 0));
            loginRequiredDialog.show();
            return;
        }

        // A new point is added and its returned id is kept; an existing point is updated by its
        // id.
        if (homePoint.getPoint() != null) {
            if (homeIsNew) {
                dependencies.carpoolApi
                    .addCommute(userData.id, homePoint)
                    .enqueue(new ApiClient.ApiCallback<IdResponse>(this) {
                        @Override
                        public void onSuccess(IdResponse responseData) {
                            super.onSuccess(responseData);
                            // The point now exists on the server: a second confirm updates it.
                            homePoint.setId(Integer.valueOf(responseData.getId()));
                            homeIsNew = false;
                            promptMissingAddress(CommuteSettingActivity.this, homePoint);
                        }
                    });
            } else {
                dependencies.carpoolApi
                    .updateCommute(homePoint.getId(), homePoint)
                    .enqueue(new ApiClient.ApiCallback<IdResponse>(this) {
                        @Override
                        public void onSuccess(IdResponse responseData) {
                            super.onSuccess(responseData);
                            promptMissingAddress(CommuteSettingActivity.this, homePoint);
                        }
                    });
            }
        }
        if (companyPoint.getPoint() != null) {
            if (companyIsNew) {
                dependencies.carpoolApi
                    .addCommute(userData.id, companyPoint)
                    .enqueue(new ApiClient.ApiCallback<IdResponse>(this) {
                        @Override
                        public void onSuccess(IdResponse responseData) {
                            super.onSuccess(responseData);
                            // The point now exists on the server: a second confirm updates it.
                            companyPoint.setId(Integer.valueOf(responseData.getId()));
                            companyIsNew = false;
                            promptMissingAddress(CommuteSettingActivity.this, companyPoint);
                        }
                    });
            } else {
                dependencies.carpoolApi
                    .updateCommute(companyPoint.getId(), companyPoint)
                    .enqueue(new ApiClient.ApiCallback<IdResponse>(this) {
                        @Override
                        public void onSuccess(IdResponse responseData) {
                            super.onSuccess(responseData);
                            promptMissingAddress(CommuteSettingActivity.this, companyPoint);
                        }
                    });
            }
        }
    }
}
