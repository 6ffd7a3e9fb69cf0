/*
 * Login screen with two paths: phone number plus verification code, and WeChat authorization. Text
 * watchers on the phone and code fields control the submit button and the login button's look.
 * WeChat is launched only after the agreement is accepted in a dialog, or straight away when the
 * agreement checkbox is already ticked. onResp turns a matching WeChat auth reply into a login
 * request, stores the returned token and then requests the profile. wxState ties each WeChat
 * launch to its reply, and phone feeds both the captcha request and the code check.
 */
package com.obvanex.carpool.activity.user;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Login;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.PrimaryCheckBox;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import base.BaseActivity;

import okhttp3.ResponseBody;

import listener.LoginClickListener;
import listener.PostLoginCallback;

import api.ApiClient;

import adapter.ConfirmDialogClickListener;
import adapter.DialogClickListener;

import app.ui.builders.ViewStyler;

import app.ui.CaptchaView;
import app.ui.ConfirmDialog;
import app.ui.PrivacyPolicyDialog;

import app.cardcheck.BankCardUtil;

import wechat.OnlineServiceLauncher;

import java.io.InputStream;
import java.util.Date;

public class LoginActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final int INITIAL_STATE = 0;
    /**
     * The code watcher compares this with phone using TextUtils.equals. Two nulls count as equal,
     * while null against "" does not.
     */
    public String boundMobile;
    public PrimaryCheckBox agreementCheckBox;
    public PrivacyPolicyDialog dialogHelper;
    /**
     * Set to "carpool" plus the current time in milliseconds each time WeChat is launched. onResp
     * drops any auth reply whose state differs.
     */
    public String wxState;
    public CaptchaView captchaDialog;
    public EditText verifyCodeInput;
    public ButtonText loginButton;
    public TextView phoneSubmitButton;
    /**
     * Last entered number that is exactly 11 characters and passes matchesMobile, otherwise "". It
     * stays null until the phone watcher first runs.
     */
    public String phone;

    /**
     * With the checkbox ticked, the listener runs at once with a null dialog and BUTTON_POSITIVE,
     * so every listener passed here must accept a null dialog. Otherwise a confirm dialog lists
     * three agreements, each styled with the primary colour and given its own LoginClickListener
     * index (0, 1 or 2). Accepting goes through ConfirmDialogClickListener and declining through
     * DialogClickListener, and both wrap the same listener.
     */
    public final void showAgreementDialog(DialogInterface.OnClickListener agreeListener) {
        if (!agreementCheckBox.isChecked()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.titleView.setText("服务协议与隐私保护").matchParent();
            confirmDialog.setPositiveButton("同意", new ConfirmDialogClickListener(this, agreeListener));
            confirmDialog.setNegativeButton("不同意", new DialogClickListener(agreeListener));
            SlimTextView messageText = confirmDialog.getMessageTextView()
                    .setText("为更好的保障您的合法权益，请您阅读并同意以下协议");
            messageText.appendText("《注册协议》");
            messageText = messageText.setTextColorRes(R.color.primaryDarkColor)
                    .clickListener(new LoginClickListener(this, 0))
                    .setText2("、");
            messageText.appendText("《隐私政策》");
            messageText = messageText.setTextColorRes(R.color.primaryDarkColor)
                    .clickListener(new LoginClickListener(this, 1))
                    .setText2("及");
            messageText.appendText("《合乘协议》");
            messageText.setTextColorRes(R.color.primaryDarkColor)
                    .clickListener(new LoginClickListener(this, 2))
                    .matchParent();
            confirmDialog.show();

        } else {
            agreeListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * Same captcha flow as the bind screen, but keyed on phone. The popup is built once and then
     * shown only when a decoded image arrives.
     */
    public final void loadCaptcha() {
        if (captchaDialog == null) {
            captchaDialog = new CaptchaView(this);

            // Image and refresh taps use LoginClickListener indices 13 and 14.
            captchaDialog.captchaImage.styler.view.setOnClickListener(new LoginClickListener(this, 13));

            captchaDialog.refreshButton.setClickListener(new LoginClickListener(this, 14));

            // Showing and then hiding right away leaves the freshly built popup hidden until
            // onSuccess shows it.
            captchaDialog.showPopup();
            captchaDialog.hidePopup();
        }

        dependencies.apiClient
                .getCaptcha(phone)
                .enqueue(new ApiClient.ApiCallback(this) {
                    @Override
                    public void onSuccess(Object o) {
                        ResponseBody response = (ResponseBody) o;
                        super.onSuccess(response);

                        InputStream inputStream = response.byteStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        captchaDialog.captchaImage.setBitmap(bitmap);
                        captchaDialog.captchaInput.clear();
                        captchaDialog.showPopup();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        dialogHelper = new PrivacyPolicyDialog(this);
        agreementCheckBox = findViewById(R.id.wx_login_activity_agreement_check_button);
        SlimTextView agreementText = ((SlimTextView) findViewById(R.id.wx_login_activity_text_view_agreement))
                .setBackgroundNone()
                .setTextSizeRes(R.dimen.text_size_footnote)
                .setTextColorValue(Color.WHITE);
        // The footer is assembled segment by segment. Each appendText adds a piece, and the
        // chained calls colour it and attach a listener, with indices 3 to 6 here.
        agreementText.appendText("登录即代表同意");
        agreementText = agreementText.clickListener(new LoginClickListener(this, 3));
        agreementText.appendText("《注册协议》");
        agreementText = agreementText.clickListener(new LoginClickListener(this, 4))
                .setTextColorValue(Color.parseColor("#FF6A00"))
                .setText2("、");
        agreementText.appendText("《隐私政策》");
        agreementText = agreementText.setTextColorValue(Color.parseColor("#FF6A00"))
                .clickListener(new LoginClickListener(this, 5))
                .setText2("及");
        agreementText.appendText("《合乘协议》");
        agreementText.setTextColorRes(R.color.primaryDarkColor)
                .clickListener(new LoginClickListener(this, 6));
        phoneSubmitButton = findViewById(R.id.wx_phone_login_submit_button);
        phoneSubmitButton.setOnClickListener(new LoginClickListener(this, 7));

        loginButton = findViewById(R.id.wx_login_activity_button_login);
        loginButton.setOnClickListener(new LoginClickListener(this, 8));
        // The login button starts in its loading look. The code watcher is the only place in this
        // class that switches it to the active style.
        loginButton.setLoading();

        SlimEditText phoneInput = this.findViewById(R.id.wx_phone_login_phone_input);
        ViewStyler phoneStyler = phoneInput.setBackgroundColorValue(Color.WHITE).styler;
        // 22 matches the corner radius given to the WeChat button at the end of onCreate.
        float radius = 22;
        phoneStyler.shape.setRadii(radius, radius, radius, radius);
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                String phone = editable.toString();
                // Both conditions must hold. A 10-digit entry, for example, clears phone to "" and
                // disables the submit button.
                if (editable.length() == 11 && BankCardUtil.matchesMobile(phone, Boolean.TRUE)) {
                    LoginActivity.this.phone = phone;
                    phoneSubmitButton.setEnabled(true);
                } else {
                    LoginActivity.this.phone = "";
                    phoneSubmitButton.setEnabled(false);
                }
            }});

        // The stored mobile is set after the watcher is registered, so it is checked the same way
        // as typed input.
        phoneInput.setText(app.preferences.getMobile());

        verifyCodeInput = findViewById(R.id.wx_phone_login_code_input);
        verifyCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                String code = editable.toString();
                // Example: code "12345" with boundMobile equal to phone gives white text on the
                // primary dark colour. Code "123", or a phone that differs from boundMobile, goes
                // back to setLoading.
                if (code.length() >= 4 && code.length() <= 6 &&
                        TextUtils.equals(LoginActivity.this.boundMobile, LoginActivity.this.phone)) {
                    loginButton.setBackgroundNone();
                    loginButton.setTextColorValue(Color.WHITE);
                    loginButton.setBackgroundRes(R.color.primaryDarkColor);
                } else {
                    loginButton.setLoading();
                }
            }});

        LinearLayoutCompat wxLoginLayout = findViewById(R.id.wx_login_activity_layout);
        // The WeChat login layout starts hidden, and nothing else in this class shows it again.
        wxLoginLayout.setVisibility(View.GONE);

        SlimH wxLoginButton = findViewById(R.id.wx_login_activity_button);
        wxLoginButton.setBackgroundColorValue(Color.WHITE)
            .setCornerRadius(22);
    }

    public void onClickQAOnLogin(View v) {
        openWebView("https://docs.rideshare.example/docs/dengluyudaowenti");
    }

    public void onClickWeChat(View view) {
        showAgreementDialog(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button launches WeChat. Both paths dismiss a real
                        // dialog, and the null check covers the direct call from
                        // showAgreementDialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // A fresh state is made for each launch, so a reply to an earlier
                            // launch no longer matches.
                            wxState = "carpool" + (new Date()).getTime();
                            OnlineServiceLauncher.launchWeChat(LoginActivity.this, wxState, LoginActivity.this);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only SendAuth replies are handled; onReq ignores incoming requests.
        if (baseResp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }

        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        // The reply needs both ERR_OK and a state equal to the current wxState before its code is
        // sent to the server.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.state.equals(wxState)) {
            Login.Request request = new Login.Request();
            // The WeChat code, device name and push token from preferences go into one login
            // request.
            request.setWx_code(resp.code);
            request.setDevice_name(app.preferences.getDeviceName());
            request.setUpush_device_token(app.preferences.getPushToken());
            dependencies.apiClient
                    .login(request)
                    .enqueue(new ApiClient.ApiCallback(this) {
                        @Override
                        public void onSuccess(Object o) {
                            Login.Response response = (Login.Response) o;
                            super.onSuccess(response);
                            // The token is saved before the profile request is queued, and
                            // PostLoginCallback handles the profile reply for this activity.
                            app.preferences.setToken(response.getToken());
                            dependencies.apiService
                                    .getProfile()
                                    .enqueue(new PostLoginCallback(LoginActivity.this, LoginActivity.this, true));
                        }
                    });
        }
    }
}
