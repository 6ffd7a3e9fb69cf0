/*
 * Turns each incoming push into a local notification, but first acts on the order state the push
 * carries. Earlier order notifications are cleared, location reporting is stopped, and the screen
 * in front is told about the message. Only then is the notification built, with the push title and
 * text, a big-text body and auto-cancel.
 */
package app;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.data.NotificationMessage;
import com.obvanex.carpool.service.ReportLocationService;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import notification.BigTextStyle;
import notification.NotificationBuilder;

/**
 * 将友盟推送的消息加工成本地通知
 */
public class NotificationHandler extends UmengMessageHandler {
    public final CarpoolApp app;

    public NotificationHandler(CarpoolApp app) {
        super();
        this.app = app;
    }

    @Override
    public Notification getNotification(Context context, UMessage raw) {
        if (raw == null) {
            return null;
        }

        NotificationMessage message = NotificationMessage.toNotificationMessage(raw);
        // Any order push except one for a passenger on board clears the earlier notifications for
        // that order.
        if (!TextUtils.isEmpty(message.orderId) && !TextUtils.equals(message.orderState, "confirmed_passenger_on_board")) {
            app.cancelOrderNotification(message.orderId);
        }
        // Location reporting keeps running only while the driver is at the pickup point or the
        // passenger is on board. Any other order state stops the service.
        if (!TextUtils.isEmpty(message.orderId) &&
                (!TextUtils.equals(message.orderState, "confirmed_passenger_on_board") &&
                !TextUtils.equals(message.orderState, "confirmed_driver_arrived_at_start_point"))
        ) {
            // 停止上报位置的服务
            Intent intent = new Intent(app, ReportLocationService.class);
            intent.putExtra("EXTRA_ORDER_ID", message.orderId);
            app.stopService(intent);
        }
        if (app.currentActivity != null) {
            app.currentActivity.onNotificationUpdate(message);
        }

        NotificationBuilder builder = new NotificationBuilder(context, "upush_default");
        builder.notification.icon = 2131492888;
        builder.setContentTitle(raw.title);
        builder.setContentText(raw.text);
        BigTextStyle style = new BigTextStyle();
        style.bigText = NotificationBuilder.formatText(raw.text);
        builder.setStyle(style);
        // Auto-cancel removes the notification once it is tapped.
        builder.notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return builder.build();
    }
}
