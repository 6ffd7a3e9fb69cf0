package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stands in for Umeng push's message handler (Umeng push is not served): handleMessage shows the
 * notification that getNotification builds for an arrived message. It is tagged with the
 * message's order_id, so a later notification of the same order replaces it.
 */
public class UmengMessageHandler {

    /** Called on the main thread when a message arrives. */
    public void handleMessage(Context context, UMessage message) {
        Notification notification = getNotification(context, message);
        if (notification != null) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.notify(message.extra.get("order_id"), 0, notification);
        }
    }

    /** The notification to show; null shows none. */
    public Notification getNotification(Context context, UMessage message) {
        return null;
    }
}
