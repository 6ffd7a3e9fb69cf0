package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Stands in for Umeng push's notification click handler (Umeng push is not served): a tap on a
 * notification whose message says go_app opens the app through launchApp.
 */
public class UmengNotificationClickHandler {

    /** Called when the user taps the notification of this message. */
    public void handleMessage(Context context, UMessage message) {
        if (UMessage.NOTIFICATION_GO_APP.equals(message.after_open)) {
            launchApp(context, message);
        }
    }

    /** Opens the app's launcher activity. */
    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
