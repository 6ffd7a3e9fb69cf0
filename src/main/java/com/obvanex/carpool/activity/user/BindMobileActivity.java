/*
 * Screen where the user enters a mobile number and a numeric code. Two text watchers decide
 * whether the submit and send-code buttons are enabled, and loadCaptcha fetches a captcha image
 * for the current mobile value into a popup. Both buttons start disabled in onCreate, and the four
 * ActivityClickListener instances hold this activity with indices 0 to 3. onResume reloads the
 * user from GlobalState each time the screen comes back.
 */
package com.obvanex.carpool.activity.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;

import base.BaseActivity;

import okhttp3.ResponseBody;

import listener.ActivityClickListener;

import api.ApiClient;

import app.GlobalState;

import app.ui.CaptchaView;

import app.cardcheck.BankCardUtil;

import java.io.InputStream;

public class BindMobileActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;
    public ButtonText sendCodeButton;
    /**
     * Holds the last number that passed the mobile check, or "" once the text stops matching;
     * loadCaptcha sends it to getCaptcha.
     */
    public String mobile;
    /**
     * The mobile watcher compares against this value; any mobile not equal to it keeps the
     * send-code button disabled.
     */
    public String verifiedMobile;
    public CaptchaView captchaDialog;
    public User.Data user;
    public SlimEditText mobileInput;
    public SlimEditText codeInput;
    public SlimTextView submitButton;

    /**
     * The popup is created only on the first call. Showing it and hiding it at once leaves it
     * built but hidden. Every call then requests a fresh captcha image for mobile.
     */
    public final void loadCaptcha() {
        if (captchaDialog == null) {
            captchaDialog = new CaptchaView(this);
            // Refresh and image taps get listener indices 2 and 3 on this activity.
            captchaDialog.refreshButton.setClickListener(new ActivityClickListener(this, 2));
            SlimImageView captchaImage = captchaDialog.captchaImage;
            captchaImage.styler.view.setOnClickListener(new ActivityClickListener(this, 3));
            captchaDialog.showPopup();
            captchaDialog.hidePopup();
        }

        dependencies.apiClient
                .getCaptcha(mobile)
                .enqueue(new ApiClient.ApiCallback(this) {
                    @Override
                    public void onSuccess(Object o) {
                        // The reply body is decoded straight into a bitmap. The old captcha answer
                        // is cleared before the popup is shown, so a new image never appears with
                        // a stale entry.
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
        setContentView(R.layout.activity_bind_mobile);

        mobileInput = findViewById(R.id.user_mobile_bind_input_mobile);
        codeInput = findViewById(R.id.user_mobile_bind_input_code);

        submitButton = findViewById(R.id.user_mobile_bind_button_submit);
        submitButton.setEnabled(false);
        submitButton.clickListener(new ActivityClickListener(this, 0));
        sendCodeButton = findViewById(R.id.user_mobile_bind_button_send_code);
        sendCodeButton.setDisabled();
        sendCodeButton.setClickListener(new ActivityClickListener(this, 1));
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileInput.addTextChangedListener(new SlimEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Validity is decided only by BankCardUtil.matchesMobile. mobile is reset to ""
                // rather than null, so the equals call below cannot throw.
                if (BankCardUtil.matchesMobile(s.toString(), Boolean.TRUE)) {
                    mobile = s.toString();
                    submitButton.setEnabled(true);
                } else {
                    mobile = "";
                    submitButton.setEnabled(false);
                }
                // A number that differs from verifiedMobile turns the send-code button off, even
                // when the number itself is valid.
                if (!mobile.equals(verifiedMobile)) {
                    sendCodeButton.setDisabled();
                }
            }
        });

        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.addTextChangedListener(new SlimEditText.TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Length bounds are inclusive: "1234" or "123456" set the button to normal, while
                // "123" or "1234567" disable it.
                if (s.toString().length() >= 4 && s.toString().length() <= 6) {
                    sendCodeButton.setNormal();
                } else {
                    sendCodeButton.setDisabled();
                }
            }
        });

        // The stored mobile is filled in only after both watchers are attached.
        mobileInput.setTextFromStorage(app.preferences.getMobile(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so changes made on other screens are picked up.
        user = GlobalState.user;
    }
}
