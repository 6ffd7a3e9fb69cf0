/*
 * Settings menu in which each handler opens one destination: another settings screen through an
 * Intent, or a web page through openWebView. Adding an entry therefore means adding a control and
 * one handler.
 */
package com.obvanex.carpool.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvanex.carpool.R;

import base.BaseActivity;

public class SettingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    public void onClickCommuteSetting(View v) {
        startActivity(new Intent(this, CommuteSettingActivity.class));
    }

    public void onClickPrivacySetting(View v) {
        startActivity(new Intent(this, PrivacySettingActivity.class));
    }

    /**
     * The feedback form and the legal rules open as web pages rather than as screens of their own.
     */
    public void onClickFeedback(View v) {
        openWebView("https://jinshuju.net/f/YOUR_FORM_ID");
    }

    public void onClickLegalAndRules(View v) {
        openWebView("https://docs.rideshare.example/docs/falvtiaokuanhepingtaiguize");
    }

    public void onClickAbout(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }
}
