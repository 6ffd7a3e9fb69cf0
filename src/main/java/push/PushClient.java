package push;

import android.content.Context;
import android.content.Intent;

import app.log.AppInfoUtil;
import app.order.callback.PushCallback;

import org.json.JSONObject;

/**
 * Client of the system push service (HeyTap MCS): its package and action, and the intents sent to it.
 */
public class PushClient {

    /** The app key sent with each request. */
    public String token;
    /** The app secret sent with each request. */
    public String alias;
    public Context context;
    public PushCallback callback;
    public final Object lock = new Object();

    public static class Holder {
        public static final PushClient INSTANCE = new PushClient();
    }

    public String getMcsPackageName() {
        return "com.coloros.mcs";
    }

    public String getServiceAction() {
        return "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";
    }

    /**
     * True when the push service is installed in a version that takes requests. Needs context set.
     */
    public boolean isSupportPush() {
        return context != null
                && AppInfoUtil.isInstalled(context, getMcsPackageName())
                && AppInfoUtil.getVersionCode(context, getMcsPackageName()) >= 1012;
    }

    /**
     * A request of the given type to the push service, with this app's package, key and secret.
     */
    public Intent buildIntent(int type, String content, JSONObject extra) {
        Intent intent = new Intent();
        intent.setAction(getServiceAction());
        intent.setPackage(getMcsPackageName());
        intent.putExtra("type", type);
        intent.putExtra("appPackage", context.getPackageName());
        intent.putExtra("appKey", token);
        intent.putExtra("appSecret", alias);
        intent.putExtra("content", content);
        if (extra != null) {
            intent.putExtra("extra", extra.toString());
        }
        return intent;
    }
}
