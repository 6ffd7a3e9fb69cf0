package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.gson.JsonObject;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.base.WebViewActivity;
import com.obvanex.carpool.activity.message.ChatActivity;
import com.obvanex.carpool.activity.message.MessageListActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.service.ReportLocationService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.GlobalState;
import app.ui.UserCard;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The message centre, notices, chat, pushes and their taps. */
public class MessagesTest extends PhoneTest {
    /** The operator announces a campaign when the backend stand-in starts. */
    @BeforeClass
    public static void startBackend() {
        System.setProperty("carpool.stub.campaigns", "春节拼车季|春节期间拼车享八折");
        PhoneTest.startBackend();
    }

    private static JsonObject notice(String id, String type, String to, String title) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id);
        notice.addProperty("type", type);
        notice.addProperty("title", title);
        notice.addProperty("message", title + "详情");
        notice.addProperty("landing_url", "https://doc.rideshare.example/" + id);
        notice.addProperty("created_at", "2026-01-02 10:00:00");
        notice.addProperty("sent_at", "2026-01-02 10:00:00");
        notice.addProperty("to_id", to);
        return notice;
    }

    /** The other party sends a chat message through the backend stand-in, as their app does. */
    private void sendAs(String token, String from, String to, String text) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "users/" + from + "/messages").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "Bearer " + token);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("user_id=" + to + "&message=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    private long posts(String path) {
        return backend.received().stream().filter(r -> r.method.equals("POST") && r.path.equals(path)).count();
    }

    @Test
    public void theCentreOpensTheSystemAndCampaignNotices() throws Exception {
        signedIn("13900001401", "passenger");
        String me = backend.lastUserId;
        backend.messages.add(notice("n1401", "system", me, "系统维护"));
        backend.messages.add(notice("n1402", "marketing", me, "周末优惠"));
        launch();
        run("tap #from_top_layout_avatar_view", "tap 消息中心");
        String system = run("tap 系统通知", "texts");
        assertTrue(system, system.contains("系统维护详情") && !system.contains("周末优惠"));
        run("tap 系统维护");
        assertEquals(WebViewActivity.class, screen().getClass());

        String campaign = run("back", "back", "tap 活动中心", "texts");
        assertEquals(MessageListActivity.class, screen().getClass());
        assertTrue(campaign, campaign.contains("周末优惠详情") && campaign.contains("春节期间拼车享八折"));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("users/" + me + "/messages")
                && "marketing".equals(r.query.get("type"))));
    }

    @Test
    public void twoUsersExchangeMessagesInTheChat() throws Exception {
        String driverToken = backend.signUp("13900001403", "driver");
        String driver = backend.lastUserId;
        signedIn("13900001404", "passenger");
        String me = backend.lastUserId;
        sendAs(driverToken, driver, me, "我到了");
        backend.lastUserId = me;
        launch();
        String list = run("tap #from_top_layout_avatar_view", "tap 消息中心", "tap 行程会话", "texts");
        assertTrue(list, list.contains("尾号1403") && list.contains("我到了"));
        String chat = run("tap 尾号1403", "texts");
        assertEquals(ChatActivity.class, screen().getClass());
        assertEquals(driver, GlobalState.chatUserId);
        assertTrue(chat, chat.contains("我到了"));

        // nothing to send while the input is empty
        assertTrue(run("tap #send").contains("nothing shows #send"));
        assertEquals(0, posts("users/" + me + "/messages"));

        String sent = run("type #input 好的", "tap 发送", "texts");
        assertTrue(sent, sent.contains("好的"));
        assertTrue(backend.messages.stream().anyMatch(m -> me.equals(m.get("from_id").getAsString())
                && driver.equals(m.get("to_id").getAsString()) && "好的".equals(m.get("message").getAsString())));

        // the reply comes back as a push: the notification shows and the chat reloads
        sendAs(driverToken, driver, me, "马上出发");
        backend.lastUserId = me;
        String pushed = run("push 马上出发 user_id=" + driver + " type=im", "texts");
        assertTrue(pushed, pushed.contains("马上出发"));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
        assertEquals("马上出发", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aUserCardsChatIconOpensTheChatWithThatCardsUser() throws Exception {
        signedIn("13900001407", "passenger");
        launch();
        UserCard first = new UserCard(screen());
        UserCard second = new UserCard(screen());
        first.bindIcons("31", null, null);
        second.bindIcons("32", null, null);
        first.leftIcon.performClick();
        run("wait");
        assertEquals(ChatActivity.class, screen().getClass());
        assertEquals("31", GlobalState.chatUserId);
    }

    @Test
    public void anOrderPushStopsTrackingUnlessTheTripGoesOn() throws Exception {
        signedIn("13900001405", "passenger");
        launch();
        CarpoolApp.instance.trackOrder("77");
        run("push 司机已到达 order_id=77 order_state=confirmed_driver_arrived_at_start_point");
        assertNotNull(phone.service(ReportLocationService.class));
        run("push 乘客已上车 order_id=77 order_state=confirmed_passenger_on_board");
        assertNotNull(phone.service(ReportLocationService.class));
        run("push 订单已取消 order_id=77 order_state=canceled");
        assertNull(phone.service(ReportLocationService.class));
        // a push without an order stops nothing
        CarpoolApp.instance.trackOrder("78");
        run("push 系统消息");
        assertNotNull(phone.service(ReportLocationService.class));
    }

    @Test
    public void aTappedPushOpensTheChatTheOrderOrTheLauncher() throws Exception {
        signedIn("13900001406", "passenger");
        launch();
        run("push 你好 user_id=5 type=im", "push-tap");
        assertEquals(ChatActivity.class, screen().getClass());
        assertEquals("5", GlobalState.chatUserId);

        run("push 司机已接单 order_id=78 order_state=taken", "push-tap");
        assertEquals(PassengerOrderDetailActivity.class, screen().getClass());
        assertEquals("78", GlobalState.pendingMessage.orderId);

        // the launcher, which takes the signed-in passenger home
        run("push 欢迎使用", "push-tap");
        assertEquals(PassengerMainActivity.class, screen().getClass());
    }
}
