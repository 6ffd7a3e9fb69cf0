package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.driver.IncomeDetailActivity;
import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;
import com.obvanex.carpool.service.ReportLocationService;
import com.umeng.message.MessageNotificationQueue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The driver's trip, navigation, location reports and income. */
public class DriverTripTest extends PhoneTest {
    private JsonObject call(String token, String method, String path, String type, String body) throws Exception {
        HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.url() + path))
                .header("Authorization", "Bearer " + token).header("Content-Type", type)
                .method(method, HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        return JsonParser.parseString(answer.body()).getAsJsonObject();
    }

    /**
     * A signed-in certified driver with a temporary route and a passenger's order on it, taken and
     * paid; returns the order's id.
     */
    private String paidOrder(String driverMobile, String passengerMobile) throws Exception {
        signedIn(driverMobile, "driver");
        // core.Services keeps the first test's app in a static (one app a process on a phone):
        // it signs in too
        core.Services.app.preferences.setToken(com.obvanex.carpool.app.CarpoolApp.instance.preferences.getToken());
        JsonObject user = backend.users.values().stream().filter(u -> driverMobile.equals(u.get("mobile").getAsString()))
                .findFirst().get();
        user.addProperty("certified_driver", true);
        String driver = token(user.get("id").getAsString());
        String route = call(driver, "POST", "routes", "application/json",
                "{\"from\":\"天安门\",\"from_point\":\"116.397477,39.908692\",\"to\":\"故宫博物院\","
                + "\"to_point\":\"116.397029,39.917839\",\"from_at_start\":\"" + soon() + "\","
                + "\"from_at_end\":\"" + soon() + "\",\"available_seats\":4}").get("id").getAsString();
        String passenger = backend.signUp(passengerMobile, "passenger");
        String order = call(passenger, "POST", "orders", "application/json",
                "{\"from\":\"天安门\",\"from_point\":\"116.397477,39.908692\",\"to\":\"故宫博物院\","
                + "\"to_point\":\"116.397029,39.917839\",\"from_at\":\"" + soon() + "\",\"adult_count\":1}")
                .get("id").getAsString();
        call(driver, "POST", "orders/" + order + "/take", "application/x-www-form-urlencoded", "route_id=" + route);
        // the passenger has paid
        backend.orders.get(order).addProperty("state", "confirmed");
        backend.orders.get(order).addProperty("is_payed", true);
        return order;
    }

    private String state(String order) {
        return backend.orders.get(order).get("state").getAsString();
    }

    private String token(String userId) {
        return backend.tokens.entrySet().stream().filter(e -> e.getValue().equals(userId)).findFirst().get().getKey();
    }

    @Test
    public void theDriverDepartsArrivesAtThePickUpThePassengerBoardsAndTheDriverArrives() throws Exception {
        String order = paidOrder("13900090001", "13900090901");
        launch();
        String shown = run("tap 乘客已支付车费", "texts");
        assertEquals(DriverOrderDetailActivity.class, screen().getClass());
        assertTrue(shown, shown.contains("已预付，待接驾"));

        shown = run("tap 出发去接乘客", "texts");
        assertEquals("confirmed_driver_driving_to_start_point", state(order));
        assertTrue(shown, shown.contains("正在接 尾号0901"));

        shown = run("tap 已到达上车点", "texts");
        assertEquals("confirmed_driver_arrived_at_start_point", state(order));
        assertTrue(shown, shown.contains("等候 尾号0901 上车"));
        // while waiting, the screen asks where the passenger is
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("orders/" + order + "/location")
                && "true".equals(r.query.get("opposite"))));

        // the passenger confirms boarding on the passenger's phone; the driver's phone gets the push
        backend.orders.get(order).addProperty("state", "confirmed_passenger_on_board");
        shown = run("push 乘客已上车 type=order_passenger_on_board order_id=" + order
                + " order_state=confirmed_passenger_on_board route_id=" + backend.orders.get(order).get("route_id").getAsString(),
                "wait 500", "texts");
        assertTrue(shown, shown.contains("正在送 尾号0901"));
        // the push SDK showed the push's notification, and the on-board stage cleared it with the track
        assertTrue(MessageNotificationQueue.getInstance().getQueue().stream().anyMatch(item -> order.equals(item.message.extra.get("order_id"))));
        for (StatusBarNotification posted : RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications()) {
            assertNotEquals("乘客已上车", posted.getNotification().extras.getString(Notification.EXTRA_TEXT));
        }
        // on board, the trip screen starts reporting the driver's location for the order
        assertTrue(reports(order) > 0);
        shown = run("tap 已送到目的地", "texts");
        // the stand-in's fix stays at the pick-up, so the screen asks first
        assertTrue(shown, shown.contains("当前位置距离目的地较远"));
        shown = run("tap 确定", "wait 500", "texts");
        assertEquals("finished", state(order));
        assertTrue(shown, shown.contains("已收到车费8.0元"));

        // the income of the order
        shown = run("tap 已收到车费8.0元", "texts");
        assertEquals(IncomeDetailActivity.class, screen().getClass());
        assertTrue(shown, shown.contains("8.0  #text_total"));
    }

    @Test
    public void theDriverCancelsTheTrip() throws Exception {
        String order = paidOrder("13900090002", "13900090902");
        launch();
        String shown = run("tap 乘客已支付车费", "tap 取消行程", "texts");
        assertTrue(shown, shown.contains("仍要取消"));
        shown = run("tap 仍要取消", "texts");
        assertTrue(shown, shown.contains("成功取消该订单"));
        // the order goes back to the passengers' search, paid and without its driver
        assertEquals("released", state(order));
        assertFalse(backend.orders.get(order).has("driver_id"));
        run("tap 确定");
        assertNotEquals(DriverOrderDetailActivity.class, screen().getClass());
    }

    @Test
    public void theLocationIsReportedEvery15SecondsUntilTheServerAnswers1010() throws Exception {
        String order = paidOrder("13900090003", "13900090903");
        String driver = backend.orders.get(order).get("driver_id").getAsString();
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportLocationService.class);
        intent.putExtra("EXTRA_ORDER_ID", order);
        Robolectric.buildService(ReportLocationService.class, intent).create().startCommand(0, 1);
        run("wait 500");
        assertEquals("116.397477,39.908692", backend.locations.get(order + "/" + driver));
        long reports = reports(order);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        run("wait 500");
        assertEquals(reports + 1, reports(order));

        // the order ends: the next report is answered with 1010 and reporting stops
        backend.orders.get(order).addProperty("state", "finished");
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        run("wait 500");
        long last = reports(order);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        run("wait 500");
        assertEquals(last, reports(order));
    }

    private long reports(String order) {
        return backend.received().stream().filter(r -> r.method.equals("POST") && r.path.equals("orders/" + order + "/location")).count();
    }

    @Test
    public void navigationHandsThePickUpToTheInstalledMapApp() throws Exception {
        String order = paidOrder("13900090004", "13900090904");
        // the phone has AMap's app installed
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        launch();
        run("tap 乘客已支付车费", "tap 出发去接乘客");
        String shown = run("tap 去导航", "texts");
        assertTrue(shown, shown.contains("导航去「天安门」"));

        // the AMap icon stands above its label in the dialog
        android.view.View label = find(screen().getWindow().getDecorView(), "高德地图");
        ((android.view.ViewGroup) label.getParent()).getChildAt(0).performClick();
        shown = run("wait 500");
        assertTrue(shown, shown.contains("outside the app") && shown.contains("androidamap://navi"));
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = ((android.view.ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
