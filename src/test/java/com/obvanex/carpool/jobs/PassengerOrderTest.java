package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;
import com.obvanex.carpool.activity.message.ChatActivity;
import com.obvanex.carpool.activity.passenger.OrderCreateActivity;
import com.obvanex.carpool.activity.passenger.OrderMatchedRoutesActivity;
import com.obvanex.carpool.activity.passenger.RouteDetailActivity;
import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.stubs.device.Device;
import com.obvanex.carpool.service.RecordAudioService;
import com.obvanex.carpool.stubs.wechat.WeChatServer;

import app.GlobalState;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;

/** The passenger's order after booking: routes, invite, prepay, detail, cancel, rate, the return trip. */
public class PassengerOrderTest extends PhoneTest {
    private static final String TIANANMEN = "116.397477,39.908692";
    private static final String BEIJING_STATION = "116.427287,39.902780";
    private String driver;
    private String route;
    private String order;

    @Test
    public void theMatchedRoutesListTheDriverAndOneIsInvited() throws Exception {
        book("13900070101", "13900070001");
        String shown = launch() + run("wait 2000", "tap 等待车主接单", "wait", "texts");
        assertEquals(OrderMatchedRoutesActivity.class, screen().getClass());
        assertTrue(shown, shown.contains("尾号0101"));
        run("tap 邀请接单");
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("orders/" + order + "/invite")));
        assertTrue(backend.orders.get(order).get("invited_route_ids").toString().contains(route));

        // the released order is prepaid: accepted, it waits for a driver paid
        WeChatServer.payNextOrder();
        String prepaid = run("tap 好的", "tap 预付车费", "tap 确认支付", "wait", "texts");
        assertTrue(prepaid, !prepaid.contains("起终点距离过短") && backend.orders.get(order).get("is_payed").getAsBoolean());
        assertEquals("released", backend.orders.get(order).get("state").getAsString());
    }

    @Test
    public void aMatchedRouteOpensOnTheMapAndItsDriverIsInvited() throws Exception {
        book("13900070102", "13900070002");
        launch();
        String shown = run("wait 2000", "tap 等待车主接单", "wait", "tap 北京站");
        assertEquals(shown, RouteDetailActivity.class, screen().getClass());
        run("tap 邀请车主接单");
        assertTrue(backend.orders.get(order).get("invited_route_ids").toString().contains(route));
    }

    @Test
    public void aTakenOrderPaidThroughWeChatIsConfirmed() throws Exception {
        book("13900070103", "13900070003");
        take();
        launch();
        String taken = run("tap 车主已接单", "texts");
        assertTrue(taken, taken.contains("车费¥6.8"));
        WeChatServer.payNextOrder();
        String paid = run("tap 立即支付", "tap 确认支付", "texts");
        assertTrue(paid, paid.contains("支付成功"));
        assertEquals("confirmed", backend.orders.get(order).get("state").getAsString());
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("orders/" + order + "/pay-result")));
    }

    @Test
    public void unpaidInWeChatTheOrderStaysTaken() throws Exception {
        book("13900070104", "13900070004");
        take();
        launch();
        run("tap 车主已接单", "tap 立即支付", "tap 确认支付");
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("orders/" + order + "/pay")));
        assertEquals("taken", backend.orders.get(order).get("state").getAsString());
        assertEquals(false, backend.orders.get(order).get("is_payed").getAsBoolean());
    }

    @Test
    public void boardedThenFinishedTheTripIsRated() throws Exception {
        book("13900070105", "13900070005");
        take();
        backend.orders.get(order).addProperty("is_payed", true);
        backend.orders.get(order).addProperty("state", "confirmed_driver_arrived_at_start_point");
        launch();
        String arrived = run("tap 车主已到达上车点", "texts");
        assertTrue(arrived, arrived.contains("车主已到起点"));
        String boarded = run("tap 确认上车", "texts");
        assertEquals("confirmed_passenger_on_board", backend.orders.get(order).get("state").getAsString());
        assertTrue(boarded, boarded.contains("前往「北京站」"));

        backend.orders.get(order).addProperty("state", "finished");
        String finished = run("push 到达 order_id=" + order + " type=order_driver_arrived_at_end_point", "texts");
        assertTrue(finished, finished.contains("本次同行体验如何？"));
        run("tap 准时守约", "tap 确认评价");
        assertTrue(backend.received().stream().anyMatch(r -> r.method.equals("POST")
                && r.path.equals("orders/" + order + "/feedbacks") && r.body.contains("准时守约")));
    }

    /** Paid in WeChat, then on board: the trip is recorded for the order and each minute's segment goes up. */
    @Test
    public void onBoardThePaidTripIsRecordedAndItsSegmentUploaded() throws Exception {
        book("13900070111", "13900070011");
        take();
        launch();
        WeChatServer.payNextOrder();
        run("tap 车主已接单", "tap 立即支付", "tap 确认支付");
        backend.orders.get(order).addProperty("state", "confirmed_driver_arrived_at_start_point");
        // the order's sheet (a dialog, which holds the focus) takes the first back, the screen the second
        String shown = run("back", "back", "tap 车主已到达上车点", "tap 确认上车", "texts");
        assertTrue(shown, shown.contains("notification: 录音中"));
        RecordAudioService recording = phone.service(RecordAudioService.class);
        assertTrue(recording.fileName, recording.fileName.startsWith(order + "_"));

        TimerTask minute = scheduledTask(recording.timer);
        recording.timer.cancel();
        minute.run();
        run("wait");
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("audios") && r.body.contains("order_id=" + order)));
        assertTrue(backend.files.values().stream().anyMatch(b -> new String(b, StandardCharsets.US_ASCII).startsWith("#!AMR")));
    }

    @Test
    public void boardingBeforeTheDriverHasArrivedIsConfirmedNotCancelled() throws Exception {
        book("13900070113", "13900070013");
        take();
        backend.orders.get(order).addProperty("is_payed", true);
        backend.orders.get(order).addProperty("state", "confirmed_driver_driving_to_start_point");
        launch();
        String asked = run("tap 车主已出发来接您", "tap 确认上车", "texts");
        assertTrue(asked, asked.contains("点错了"));
        run("tap 确定", "wait");
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("orders/" + order + "/board")));
        assertEquals("confirmed_driver_driving_to_start_point", backend.orders.get(order).get("state").getAsString());
    }

    @Test
    public void aConfirmedOrderIsCancelled() throws Exception {
        book("13900070106", "13900070006");
        take();
        backend.orders.get(order).addProperty("is_payed", true);
        backend.orders.get(order).addProperty("state", "confirmed");
        rated(true);
        rated(false);
        launch();
        String asked = run("tap 等待车主出发", "tap 取消行程", "texts");
        assertTrue(asked, asked.contains("本次取消是你的责任"));
        String cancelled = run("tap 仍要取消", "texts");
        assertTrue(cancelled, cancelled.contains("行程已取消"));
        assertEquals("canceled", backend.orders.get(order).get("state").getAsString());
        // the driver's card: the share of good ratings received; blocked, it shows so when opened again
        assertTrue(cancelled, cancelled.contains("50%好评率"));
        run("tap 加入黑名单", "wait", "tap 确定");
        String again = run("push 取消 order_id=" + order + " type=order_driver_arrived_at_end_point", "push-tap", "wait", "texts");
        assertTrue(again, again.contains("已加入黑名单"));
    }

    @Test
    public void theDriverIsCalledThroughTheProtectedNumber() throws Exception {
        book("13900070108", "13900070008");
        take();
        backend.orders.get(order).addProperty("is_payed", true);
        backend.orders.get(order).addProperty("state", "confirmed");
        launch();
        String shown = run("tap 等待车主出发", "tap 取消行程", "tap 联系车主", "allow", "texts");
        assertTrue(shown, shown.contains("} tel:" + String.format(Locale.US, "170%08d", Long.parseLong(order))));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("orders/" + order + "/protected-mobile")));
    }

    @Test
    public void theDriverIsReachedByChatFromTheTakenOrder() throws Exception {
        book("13900070110", "13900070010");
        take();
        launch();
        run("wait 2000", "tap 车主已接单");
        ((PassengerOrderDetailActivity) screen()).takenView.userCard.leftIcon.performClick();
        run("wait");
        assertEquals(ChatActivity.class, screen().getClass());
        assertEquals(backend.tokens.get(driver), GlobalState.chatUserId);
        // the order's notice shows in the pair's conversation
        String chat = run("wait", "texts");
        assertTrue(chat, chat.contains("司机已接单，请尽快支付"));
    }

    @Test
    public void anEditTakenMeanwhileIsRefusedAndTheFormStays() throws Exception {
        book("13900070111", "13900070011");
        launch();
        run("wait 2000", "push 司机取消了接单 order_id=" + order + " type=order_reject_driver", "push-tap");
        // the header's icon, beside the order's panel
        run("tap 294 48", "wait", "tap 修改行程");
        take();
        String refused = run("tap 确认修改", "texts");
        assertEquals(OrderCreateActivity.class, screen().getClass());
        // the refusal in the app's words: its button goes back
        assertTrue(refused, refused.contains("订单状态异常，请返回后刷新"));
        assertEquals("taken", backend.orders.get(order).get("state").getAsString());
    }

    @Test
    public void aPaidAndFinishedTripBooksTheReturnTripForPassengerAndDriver() throws Exception {
        book("13900070112", "13900070012");
        take();
        launch();
        WeChatServer.payNextOrder();
        run("tap 车主已接单", "tap 立即支付", "tap 确认支付");
        // the driver's phone runs the trip to its end
        backend.orders.get(order).addProperty("state", "finished");
        String arrived = "push 到达 order_id=" + order + " type=order_driver_arrived_at_end_point";
        String back = run("wait 2000", arrived, "push-tap", "wait", "tap 一键回程", "texts");
        assertEquals(OrderCreateActivity.class, screen().getClass());
        // the return trip: from the destination back to the start
        assertTrue(back, back.indexOf("北京站") < back.indexOf("天安门"));

        // the driver on this phone: the return route's form starts at the destination
        CarpoolApp.instance.preferences.setToken(driver);
        phone = new Device(new PrintStream(log, true, StandardCharsets.UTF_8));
        launch();
        back = run("wait 2000", arrived + " route_id=" + route, "push-tap", "wait", "tap 一键回程", "texts");
        assertEquals(TempRouteCreateActivity.class, screen().getClass());
        assertTrue(back, back.indexOf("北京站") < back.indexOf("天安门"));
    }

    @Test
    public void severalActiveOrdersOpenFromThePendingSheet() throws Exception {
        book("13900070109", "13900070009");
        take();
        // a second open order of the same passenger, still waiting for a driver
        JsonObject second = backend.orders.get(order).deepCopy();
        second.addProperty("id", "9" + order);
        second.addProperty("state", "released");
        second.remove("driver_id");
        second.remove("route_id");
        backend.orders.put("9" + order, second);
        launch();
        String sheet = run("wait 2000", "tap 查看", "wait", "texts");
        assertTrue(sheet, sheet.contains("您有2个进行中的行程") && sheet.contains("车主已接单，请预付车费"));
        run("tap 等待车主接单");
        assertEquals(OrderMatchedRoutesActivity.class, screen().getClass());
    }

    /** A driver with a route from Tiananmen to Beijing station and a passenger's order on it. */
    private void book(String driverMobile, String passengerMobile) throws IOException {
        backend.routes.clear();
        driver = backend.signUp(driverMobile, "driver");
        backend.users.get(backend.tokens.get(driver)).addProperty("certified_driver", true);
        route = call(driver, "POST", "routes", "{\"from\":\"天安门\",\"from_point\":\"" + TIANANMEN
                + "\",\"to\":\"北京站\",\"to_point\":\"" + BEIJING_STATION + "\",\"from_at_start\":\"" + soon()
                + "\",\"from_at_end\":\"" + soon() + "\",\"available_seats\":3}").get("id").getAsString();
        signedIn(passengerMobile, "passenger");
        order = call(CarpoolApp.instance.preferences.getUserToken(), "POST", "orders", "{\"from\":\"天安门\",\"from_point\":\""
                + TIANANMEN + "\",\"from_city_name\":\"北京市\",\"to\":\"北京站\",\"to_point\":\"" + BEIJING_STATION
                + "\",\"to_city_name\":\"北京市\",\"from_at\":\"" + soon()
                + "\",\"from_at_type\":1,\"adult_count\":1,\"is_share\":true}").get("id").getAsString();
    }

    /** A rating the driver received on another trip: praise, or only a complaint. */
    private void rated(boolean good) {
        JsonObject feedback = JsonParser.parseString("{\"feedback_good\":[{\"text\":\"准时守约\",\"state\":" + good
                + "}],\"feedback_bad\":[{\"text\":\"迟到\",\"state\":" + !good + "}]}").getAsJsonObject();
        feedback.addProperty("to_id", backend.tokens.get(driver));
        backend.feedbacks.put(good + "/" + order, feedback);
    }

    /** The driver takes the order on the route. */
    private void take() throws IOException {
        call(driver, "POST", "orders/" + order + "/take?route_id=" + route, "{}");
    }

    /** A request to the backend stand-in as that user's own device would make it. */
    private JsonObject call(String token, String method, String path, String json) throws IOException {
        Request request = new Request.Builder().url(backend.url() + path).header("Authorization", "Bearer " + token)
                .method(method, RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
