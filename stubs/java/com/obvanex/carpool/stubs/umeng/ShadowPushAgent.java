package com.obvanex.carpool.stubs.umeng;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.security.SecureRandom;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Umeng push's server connection; the real push SDK does the rest. register gets
 * the device token the push server issues (one per phone, on the main looper, as the server's
 * answer comes later), and arrive hands a message the server sends to this phone to the message
 * handler that the app set on the real PushAgent, with the id the server gives each message.
 */
@Implements(value = PushAgent.class, isInAndroidSdk = false)
public class ShadowPushAgent {
    private static String deviceToken;
    private static int sent;

    @Implementation
    protected void register(IUmengRegisterCallback callback) {
        if (deviceToken == null) {
            byte[] bytes = new byte[33];
            new SecureRandom().nextBytes(bytes);
            deviceToken = Base64.getEncoder().encodeToString(bytes);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    /** A message arrives: {"display_type", "body": {"title", "text", "after_open"}, "extra"}. */
    public static UMessage arrive(Context context, JSONObject payload) throws JSONException {
        UMessage message = new UMessage(payload.put("msg_id", "uu" + ++sent));
        PushAgent.getInstance(context).getMessageHandler().handleMessage(context, message);
        return message;
    }
}
