package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.base.WebViewActivity;
import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;
import com.obvanex.carpool.activity.setting.BlacklistActivity;
import com.obvanex.carpool.activity.setting.CommuteSettingActivity;
import com.obvanex.carpool.activity.setting.CustomerServiceActivity;
import com.obvanex.carpool.activity.setting.OrderHistoryActivity;
import com.obvanex.carpool.activity.setting.PrivacySettingActivity;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.stubs.backend.BackendServer;
import com.obvanex.carpool.stubs.wechat.WeChatApp;
import com.obvanex.carpool.widget.Header;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.GlobalState;

/** Settings, about, blacklist, commute, customer service and order history. */
public class SettingsTest extends PhoneTest {
    /** The requests of this test: those after the mark. */
    private int mark;

    /** Signs in, launches and taps the side-menu item. */
    private String menu(String mobile, String item) throws Exception {
        mark = backend.received().size();
        signedIn(mobile, "passenger");
        String shown = launch() + run("wait", "tap #from_top_layout_avatar_view", "tap " + item, "wait");
        assertTrue(shown, screen().getClass().getSimpleName().matches("(Setting|CustomerService)Activity"));
        return shown;
    }

    private List<BackendServer.Received> sent(String method, String pathPart) {
        return backend.received().subList(mark, backend.received().size()).stream()
                .filter(r -> r.method.equals(method) && r.path.contains(pathPart))
                .collect(Collectors.toList());
    }

    @Test
    public void theSettingsMenuOpensPrivacyAndTheFeedbackForm() throws Exception {
        String shown = menu("13900012001", "设置") + run("texts");
        assertTrue(shown, shown.contains("通勤设置") && shown.contains("关于"));
        run("tap 意见反馈", "wait");
        assertEquals(WebViewActivity.class, screen().getClass());
        assertTrue(GlobalState.webUrl, GlobalState.webUrl.startsWith("https://jinshuju.net/f/"));
        run("back", "tap 隐私设置", "wait");
        assertEquals(PrivacySettingActivity.class, screen().getClass());
        run("tap 黑名单", "wait");
        assertEquals(BlacklistActivity.class, screen().getClass());
    }

    @Test
    public void aboutShowsTheVersionSavesTheUpdateSettingAndShares() throws Exception {
        menu("13900012002", "设置");
        String about = run("tap 关于", "wait", "texts");
        assertTrue(about, about.contains("版本号 0.3.3"));
        assertTrue(CarpoolApp.instance.preferences.isDownloadApkInWifi());

        String saved = run("tap #update_setting_item", "wait", "tap WIFI下自动下载安装包", "tap 确认", "wait", "texts");
        assertFalse(CarpoolApp.instance.preferences.isDownloadApkInWifi());
        assertTrue(saved, saved.contains("不自动下载"));

        // the header's share icon opens the share sheet
        ((Header) screen().findViewById(R.id.header)).rightImage.performClick();
        run("wait", "tap 微信");
        ((Header) screen().findViewById(R.id.header)).rightImage.performClick();
        run("wait", "tap 朋友圈");
        List<SendMessageToWX.Req> shares = WeChatApp.sent.stream().filter(r -> r instanceof SendMessageToWX.Req)
                .map(r -> (SendMessageToWX.Req) r).collect(Collectors.toList());
        assertEquals(2, shares.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, shares.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shares.get(1).scene);
        assertEquals("我正在使用星途拼车，推荐您下载", shares.get(1).message.title);
        ((Header) screen().findViewById(R.id.header)).rightImage.performClick();
        String shared = run("wait", "tap 短信", "wait");
        assertTrue(shared, shared.contains("outside the app: Intent { act=android.intent.action.SENDTO dat=smsto:"));
    }

    @Test
    public void aBlockedUserIsUnblockedByTheBlockEntry() throws Exception {
        String other = backend.signUp("13900012013", "driver");
        menu("13900012003", "设置");
        String otherId = backend.tokens.get(other);
        // blocked earlier, after a trip
        CarpoolApp.instance.apiClient.authService.blockUser(GlobalState.user.id, otherId).execute();
        String entry = backend.blocked.keySet().iterator().next();

        String listed = run("tap 隐私设置", "wait", "tap 黑名单", "wait", "texts");
        assertTrue(listed, listed.contains("拉黑时间"));
        run("tap 移出黑名单", "wait", "tap 是的", "wait");
        List<BackendServer.Received> unblock = sent("DELETE", "blocked-users/");
        assertEquals(1, unblock.size());
        assertEquals("blocked-users/" + entry, unblock.get(0).path);
        assertEquals(0, ((BlacklistActivity) screen()).blockedUsers.size());
    }

    @Test
    public void homeAndWorkAreSavedThenEditedWithTheirTimes() throws Exception {
        menu("13900012004", "设置");
        run("tap 通勤设置", "wait", "tap #home_address", "wait", "type 天安门", "wait", "tap 东城区-东长安街", "wait");
        run("tap #home_time_button", "wait");
        // the wheels turned to 07:30
        ((CommuteSettingActivity) screen()).timePicker.setTime(7, 30, 0);
        String asked = run("tap 确认时间", "tap 确定", "wait", "texts");
        List<BackendServer.Received> added = sent("POST", "commutes");
        assertEquals(1, added.size());
        assertTrue(added.get(0).body, added.get(0).body.contains("\"address\":\"天安门\""));
        assertTrue(added.get(0).body, added.get(0).body.contains(" 07:30:00"));
        assertTrue(asked, asked.contains("还未设置工作地址，是否继续设置"));

        // "好的" opens the work address; the home saved before is now updated, not added again
        run("tap 好的", "wait", "type 中关村", "wait", "tap 海淀区-中关村大街", "wait", "tap 确定", "wait");
        assertEquals(2, sent("POST", "commutes").size());
        List<BackendServer.Received> updated = sent("PUT", "commutes/");
        assertEquals(1, updated.size());
        assertEquals("commutes/" + backend.commutes.keySet().iterator().next(), updated.get(0).path);
        assertFalse(screen() instanceof CommuteSettingActivity);

        String again = run("tap 通勤设置", "wait", "texts");
        assertTrue(again, again.contains("天安门") && again.contains("中关村") && again.contains("07:30"));
    }

    @Test
    public void theCommuteNeedsAnAddress() throws Exception {
        menu("13900012007", "设置");
        String refused = run("tap 通勤设置", "wait", "tap 确定", "texts");
        assertTrue(refused, refused.contains("请至少输入家庭或者工作地址"));
        assertTrue(sent("POST", "commutes").isEmpty());
    }

    @Test
    public void customerServiceShowsTheFaqCallsAndOpensTheChat() throws Exception {
        menu("13900012005", "联系客服");
        assertEquals(CustomerServiceActivity.class, screen().getClass());
        android.webkit.WebView web = screen().findViewById(R.id.service_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/docs/changjianwenti"));

        String call = run("tap 电话客服", "allow", "wait");
        assertTrue(call, call.contains("} tel:4001234567"));
        run("tap 在线客服", "wait");
        assertTrue(WeChatApp.sent.get(WeChatApp.sent.size() - 1) instanceof WXOpenCustomerServiceChat.Req);
        // without the WeChat app the user is told so
        System.setProperty("carpool.stub.wechat.installed", "false");
        try {
            assertTrue(run("tap 在线客服").contains("[device] toast: 您还未安装微信客户端"));
        } finally {
            System.clearProperty("carpool.stub.wechat.installed");
        }
    }

    @Test
    public void theOrderHistoryListsTheMonthPageByPageAndOpensAnOrder() throws Exception {
        menu("13900012006", "设置");
        // 22 trips finished earlier this month: one page of 20 and a second of 2
        String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
        for (int i = 1; i <= 22; i++) {
            JsonObject order = new JsonObject();
            order.addProperty("id", "h" + i);
            order.addProperty("passenger_id", GlobalState.user.id);
            order.addProperty("state", "finished");
            order.addProperty("from_at", month + "-01 08:" + String.format(Locale.US, "%02d", i) + ":00");
            order.addProperty("from", "起点" + i);
            order.addProperty("to", "终点" + i);
            order.addProperty("payable_amount", 10f);
            backend.orders.put("h" + i, order);
        }
        String first = run("back", "tap #from_top_layout_avatar_view", "tap 乘车记录", "wait", "texts");
        OrderHistoryActivity history = (OrderHistoryActivity) screen();
        assertTrue(first, first.contains("车费支出：220.0元"));
        assertTrue(first, first.contains("已完成"));
        // title, 20 orders, footer
        assertEquals(22, history.orders.size());

        // two scroll events at the list's end: the next page is asked for once
        history.loadOrders();
        history.loadOrders();
        run("wait");
        assertEquals(1, sent("GET", "orders/month/").stream().filter(r -> "2".equals(r.query.get("page"))).count());
        // the 22 orders once each, the title and the footer
        assertEquals(24, history.orders.size());

        run("tap 已完成", "wait");
        assertEquals(PassengerOrderDetailActivity.class, screen().getClass());
        assertTrue(GlobalState.order.id.startsWith("h"));
    }
}
