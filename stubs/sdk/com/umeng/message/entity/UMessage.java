package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for Umeng push's message (Umeng push is not served): the message as it arrives in the
 * push payload, {"body": {"title", "text", "after_open"}, "extra": {key: value}}.
 */
public class UMessage {
    public static final String NOTIFICATION_GO_APP = "go_app";

    public String title;
    public String text;
    public String after_open;
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject payload) throws JSONException {
        JSONObject body = payload.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        after_open = body.optString("after_open", NOTIFICATION_GO_APP);
        JSONObject extras = payload.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }
}
