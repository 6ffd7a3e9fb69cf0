package listener;

import android.text.TextUtils;
import android.view.View;

import com.obvanex.carpool.activity.user.LoginActivity;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Login;

import api.ApiClient;
import base.BaseActivity;

/**
 * Clicks of the login screen: 0-2 the agreements in the consent dialog, 3 the consent line, 4-6 the
 * agreements under the form, 7 send the mobile (asks for the captcha), 8 log in with the SMS code,
 * 13 a new captcha image, 14 the captcha confirmed (sends the SMS code).
 */
public final class LoginClickListener implements View.OnClickListener {
    public static final String REGISTER_AGREEMENT_URL = "https://doc.rideshare.example/docs/zhucexieyi";
    public static final String PRIVACY_POLICY_URL = "https://doc.rideshare.example/docs/yinsizhengce";
    public static final String CARPOOL_AGREEMENT_URL = "https://doc.rideshare.example/docs/shunfengchehechenggongyue";

    public final LoginActivity activity;
    public final int action;

    public LoginClickListener(LoginActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        final LoginActivity activity = this.activity;
        switch (action) {
            case 0:
            case 4:
                activity.openWebView(REGISTER_AGREEMENT_URL);
                return;
            case 1:
            case 5:
                activity.openWebView(PRIVACY_POLICY_URL);
                return;
            case 2:
            case 6:
                activity.openWebView(CARPOOL_AGREEMENT_URL);
                return;
            case 3:
                // The consent line ticks or clears the agreement box.
                activity.agreementCheckBox.setChecked(!activity.agreementCheckBox.isChecked());
                return;
            case 7:
            case 13:
                activity.loadCaptcha();
                return;
            case 8: {
                String code = activity.verifyCodeInput.getText().toString();
                // Only a 4 to 6 character code for the mobile the SMS went to is sent.
                if (code.length() < 4 || code.length() > 6
                        || !TextUtils.equals(activity.boundMobile, activity.phone)) {
                    return;
                }
                Login.Request request = new Login.Request();
                request.setMobile(activity.phone);
                request.setSms_code(code);
                request.setDevice_name(BaseActivity.app.preferences.getDeviceName());
                request.setUpush_device_token(BaseActivity.app.preferences.getPushToken());
                final String mobile = activity.phone;
                BaseActivity.dependencies.authService
                        .login(request)
                        .enqueue(new ApiClient.ApiCallback<Login.Response>(activity) {
                            @Override
                            public void onSuccess(Login.Response response) {
                                super.onSuccess(response);
                                // The token goes first so the profile request carries it; the
                                // mobile is kept to prefill the next login.
                                BaseActivity.app.preferences.setToken(response.getToken());
                                BaseActivity.app.preferences.editor.putString("mobile_number", mobile).commit();
                                BaseActivity.dependencies.authService
                                        .getUser()
                                        .enqueue(new PostLoginCallback(activity, activity, false));
                            }
                        });
                return;
            }
            case 14: {
                String captcha = activity.captchaDialog.captchaInput.getText().toString();
                if (captcha.isEmpty()) {
                    return;
                }
                final String mobile = activity.phone;
                BaseActivity.dependencies.authService
                        .sendSmsCode(mobile, captcha)
                        .enqueue(new ApiClient.ApiCallback<IdResponse>(activity) {
                            @Override
                            public void onSuccess(IdResponse response) {
                                super.onSuccess(response);
                                // The code field now unlocks the login button for this mobile.
                                activity.boundMobile = mobile;
                                activity.captchaDialog.hidePopup();
                                activity.verifyCodeInput.requestFocus();
                            }
                        });
                return;
            }
            default:
                return;
        }
    }
}
