package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stands in for Umeng push's agent (Umeng push is not served): it keeps the handlers the app sets.
 * receive and tap are what the push channel and a tap on the notification do; the start command's
 * push command calls them.
 */
public class PushAgent {
    private static PushAgent instance;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A message arrives. */
    public void receive(UMessage message) {
        messageHandler.handleMessage(context, message);
    }

    /** The user taps the message's notification. */
    public void tap(UMessage message) {
        clickHandler.handleMessage(context, message);
    }
}
