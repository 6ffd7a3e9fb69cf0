/*
 * Routes a tap on a push notification to a screen. The raw message is turned into a
 * NotificationMessage, its fields pick the target activity, and the data that screen needs is left
 * in GlobalState before the start. A message with a userId opens chat. One with only an orderId
 * opens the order detail screen for the current role. Anything else opens MainActivity.
 */
package app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;
import com.obvanex.carpool.activity.launcher.MainActivity;
import com.obvanex.carpool.activity.message.ChatActivity;
import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.data.NotificationMessage;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 针对不同的推送信息进行不同的跳转处理
 * 1. userId 非空时，进入聊天页
 * 2. 其他
 *  a) orderId 非空，进入订单详情页
 *  b) 否则，进入MainActivity
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {
    public final CarpoolApp app;

    public NotificationClickHandler(CarpoolApp app) {
        super();
        this.app = app;
    }

    @Override
    public void launchApp(Context context, UMessage raw) {
        NotificationMessage message = NotificationMessage.toNotificationMessage(raw);
        Intent intent;
        // userId is checked first, so a message that carries both ids opens chat.
        if (!TextUtils.isEmpty(message.userId)) {
            GlobalState.chatUserId = message.userId;
            intent = new Intent(context, ChatActivity.class);
        } else if (!TextUtils.isEmpty(message.orderId)) {
            // Clears any order left by an earlier screen, so the detail screen has only
            // pendingMessage to work from.
            GlobalState.order = null;
            GlobalState.pendingMessage = message;
            // isPassenger is false while no user is loaded, so in that case the driver screen is
            // chosen.
            if (GlobalState.isPassenger())
                intent = new Intent(context, PassengerOrderDetailActivity.class);
            else
                intent = new Intent(context, DriverOrderDetailActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // The start goes through the application object rather than an activity, so Android needs
        // NEW_TASK here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
