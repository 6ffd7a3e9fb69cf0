/*
 * Shows customer-service help in a web view with JavaScript enabled and font size 20, and offers a
 * phone call through CallPhoneListener after a CALL_PHONE permission request, plus online service
 * through OnlineServiceLauncher.
 */
package com.obvanex.carpool.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimWebView;

import base.BaseActivity;

import phone.CallPhoneListener;

import service.OnlineServiceLauncher;

public class CustomerServiceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);

        SlimWebView serviceWebView = (SlimWebView) findViewById(R.id.service_web_view);
        serviceWebView.setJsEnabled(true);
        serviceWebView.webView
            .withFontSize(20)
            .loadUrl("https://docs.rideshare.example/docs/changjianwenti");
    }

    public void dialCustomerService(View v) {
        // The permission is requested first, and the listener receives the service number to call.
        requestPermissionsWithCallback(
            new String[]{"android.permission.CALL_PHONE"},
            new CallPhoneListener(CustomerServiceActivity.this, null, "4001234567")
        );
    }

    public void onlineCustomerService(View v) {
        OnlineServiceLauncher.launch(this);
    }
}
