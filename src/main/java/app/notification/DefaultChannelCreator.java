/*
 * Registers a default notification channel and records success in a flag in private shared
 * preferences. If the flag is already set, the run ends at once. Otherwise the channel is created
 * and the flag is committed with the outcome, so a run that found no notification manager stores
 * false and a later run tries again.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.heytap.mcssdk.R;

public class DefaultChannelCreator implements Runnable {
    public final NotificationHelper helper;
    public final Context context;

    @Override
    public void run() {

        SharedPreferences sp = context.getSharedPreferences("shared_msg_sdk", Context.MODE_PRIVATE);
        if (sp.getBoolean("hasDefaultChannelCreated", false)) {
            return;
        }
        String name = context.getString(R.string.system_default_channel);
        if (TextUtils.isEmpty(name)) {
            name = "System Default Channel";
        }

        boolean result;
        NotificationManager manager;
        if (context != null
                && (manager = (NotificationManager) context.getSystemService("notification")) != null) {
            // Importance 3 is the platform's default level. The channel name falls back to an
            // English label when the string resource is empty.
            manager.createNotificationChannel(new NotificationChannel("Heytap PUSH", name, 3));
            result = true;
        } else {
            result = false;
        }

        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("hasDefaultChannelCreated", result).commit();
    }

    public DefaultChannelCreator(NotificationHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }
}
