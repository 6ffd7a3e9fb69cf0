package listener;

import android.view.View;

import com.obvanex.carpool.activity.user.BindMobileActivity;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Login;

import api.ApiClient;
import app.GlobalState;
import app.ui.SlimToast;
import base.BaseActivity;

/**
 * Clicks of the bind-mobile screen: 0 the mobile is sent (asks for the captcha), 1 the code is
 * sent to change the mobile, 2 the captcha is confirmed (sends the SMS code), 3 a new captcha
 * image.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final BindMobileActivity activity;
    public final int action;

    public ActivityClickListener(BindMobileActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        final BindMobileActivity activity = this.activity;
        switch (action) {
            case 0:
            case 3:
                activity.loadCaptcha();
                return;
            case 1: {
                // The code only counts for the mobile it was sent to.
                if (activity.mobile == null || !activity.mobile.equals(activity.verifiedMobile)) {
                    return;
                }
                Login.Request request = new Login.Request();
                request.setMobile(activity.mobile);
                request.setSms_code(activity.codeInput.getText().toString());
                final String mobile = activity.mobile;
                BaseActivity.dependencies.authService
                        .changeMobile(activity.user.id, request)
                        .enqueue(new ApiClient.ApiCallback<Login.Response>(activity) {
                            @Override
                            public void onSuccess(Login.Response response) {
                                super.onSuccess(response);
                                activity.user.mobile = mobile;
                                GlobalState.user = activity.user;
                                BaseActivity.app.preferences.editor.putString("mobile_number", mobile).commit();
                                activity.finishWithOk();
                            }
                        });
                return;
            }
            case 2: {
                String captcha = activity.captchaDialog.captchaInput.getText().toString();
                if (captcha.isEmpty()) {
                    return;
                }
                final String mobile = activity.mobile;
                BaseActivity.dependencies.authService
                        .sendSmsCode(mobile, captcha)
                        .enqueue(new ApiClient.ApiCallback<IdResponse>(activity) {
                            @Override
                            public void onSuccess(IdResponse response) {
                                super.onSuccess(response);
                                activity.verifiedMobile = mobile;
                                activity.captchaDialog.hidePopup();
                                SlimToast toast = new SlimToast(activity);
                                toast.message = "验证码已发送";
                                toast.show();
                                activity.codeInput.requestFocus();
                            }
                        });
                return;
            }
            default:
                return;
        }
    }
}
