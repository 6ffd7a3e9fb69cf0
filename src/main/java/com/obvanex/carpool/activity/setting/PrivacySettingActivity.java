/*
 * Shows the privacy settings layout; its one handler opens the blacklist screen.
 */
package com.obvanex.carpool.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvanex.carpool.R;

import base.BaseActivity;

public class PrivacySettingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void onClickBlacklist(View v) {
        startActivity(new Intent(this, BlacklistActivity.class));
    }
}
