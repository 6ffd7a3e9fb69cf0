package notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * NotificationCompat.Builder with its notification fields and action list reachable as fields.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    /** Fields set here directly; build() applies its small icon and auto-cancel flag. */
    public final Notification notification = new Notification();
    /** The builder's own action list. */
    public final ArrayList<NotificationCompat.Action> actions;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        actions = mActions;
    }

    @Override
    public Notification build() {
        if (notification.icon != 0) {
            setSmallIcon(notification.icon);
        }
        // The flags set on the field (e.g. FLAG_AUTO_CANCEL) apply to the notification built.
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            setAutoCancel(true);
        }
        return super.build();
    }


    /** The text cut to the length a notification shows. */
    public static CharSequence formatText(CharSequence text) {
        return limitCharSequenceLength(text);
    }
}
