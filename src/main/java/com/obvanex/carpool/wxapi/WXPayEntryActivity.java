/*
 * Handles WeChat Pay replies the same way as WXEntryActivity. On creation and on each new intent,
 * the activity's intent goes to a new API object along with the shared
 * OnlineServiceLauncher.handler, and the activity finishes once that call returns.
 */
package com.obvanex.carpool.wxapi;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;
import service.OnlineServiceLauncher;

// 微信支付
public class WXPayEntryActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            OnlineServiceLauncher.createApi(this)
                .handleIntent(getIntent(), OnlineServiceLauncher.handler);

            finish();
        } catch (Exception e) {
            // On failure, the message is logged and the activity stays open.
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
