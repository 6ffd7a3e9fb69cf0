/*
 * Receives WeChat SDK callbacks. On creation and on each new intent, it passes the activity's
 * intent to a newly created API object together with the handler that WxPayCallback stored, then
 * closes itself.
 */
package com.obvanex.carpool.wxapi;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;
import service.OnlineServiceLauncher;

public class WXEntryActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            OnlineServiceLauncher.createApi(this)
                .handleIntent(getIntent(), OnlineServiceLauncher.handler);

            // finish() is skipped when handleIntent throws. In that case the exception's message
            // is only logged.
            finish();
        } catch (Exception e) {
            BaseActivity.app.logger.error(logTag, e.getMessage());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        try {
            OnlineServiceLauncher.createApi(this)
                .handleIntent(getIntent(), OnlineServiceLauncher.handler);

            finish();
        } catch (Exception e) {
            BaseActivity.app.logger.error(logTag, e.getMessage());
        }
    }
}
