package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import widget.TimePickerView;

/** The driver's home, temporary and commute routes, matched orders, take an order. */
public class DriverRoutesTest extends PhoneTest {
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** A temporary route ends by 23:50 of its day, so the tests run at noon of a zone made for them. */
    @BeforeClass
    public static void atNoon() {
        TimeZone.setDefault(new SimpleTimeZone((int) (43_200_000L - System.currentTimeMillis() % 86_400_000L), "noon"));
    }

    @AfterClass
    public static void backInTheZone() {
        TimeZone.setDefault(ZONE);
    }

    /** A certified driver signed in earlier. */
    private void driver(String mobile) {
        signedIn(mobile, "driver");
        backend.users.values().stream().filter(u -> mobile.equals(u.get("mobile").getAsString()))
                .forEach(u -> u.addProperty("certified_driver", true));
    }

    /** A passenger's order from Tiananmen to the Palace Museum, through the passenger's own endpoint. */
    private String passengerOrder(String mobile, String fromAt) throws Exception {
        String token = backend.signUp(mobile, "passenger");
        String body = "{\"from\":\"天安门\",\"from_point\":\"116.397477,39.908692\",\"from_city_name\":\"北京市\","
                + "\"to\":\"故宫博物院\",\"to_point\":\"116.397029,39.917839\",\"to_city_name\":\"北京市\","
                + "\"from_at\":\"" + fromAt + "\",\"adult_count\":1,\"is_share\":false}";
        HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(backend.url() + "orders"))
                .header("Authorization", "Bearer " + token).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        return JsonParser.parseString(answer.body()).getAsJsonObject().get("id").getAsString();
    }

    /** From the home's destination row to the new temporary route's form, with its time sheet open. */
    private void openTemporaryRouteForm() throws Exception {
        launch();
        run("tap 请输入目的地", "type #edittext_to 故宫", "tap 故宫博物院");
    }

    /** The one route of the driver with this mobile. */
    private JsonObject onlyRoute(String mobile) {
        String driver = backend.users.values().stream().filter(u -> mobile.equals(u.get("mobile").getAsString()))
                .findFirst().get().get("id").getAsString();
        List<JsonObject> routes = backend.routes.values().stream()
                .filter(r -> driver.equals(r.get("driver_id").getAsString())).collect(Collectors.toList());
        assertEquals(1, routes.size());
        return routes.get(0);
    }

    private static TimePickerView picker(View view) {
        if (view instanceof TimePickerView) {
            return (TimePickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimePickerView found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theHomeShowsTheDriverAndTheOrdersNearTheLocation() throws Exception {
        String order = passengerOrder("13900080901", soon());
        // it starts at Wangfujing, about 1.3 km from the driver at Tiananmen
        backend.orders.get(order).addProperty("from_point", "116.410744,39.914375");
        driver("13900080001");
        String shown = launch() + run("texts");
        assertEquals(DriverMainActivity.class, screen().getClass());
        assertTrue(shown, shown.contains("「天安门」附近的订单"));
        assertTrue(shown, shown.contains("尾号0901"));
        assertTrue(shown, shown.contains("1.3km") && shown.contains("94%顺路"));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("orders/active")));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("routes")));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("routes/orders")
                && "116.397477,39.908692".equals(r.query.get("from_point"))));

        // the driver has no route: he takes it on the nearby route made for him
        run("tap 捎上乘客", "tap 确认并捎上乘客");
        assertEquals(DriverOrderDetailActivity.class, screen().getClass());
        assertEquals("taken", backend.orders.get(order).get("state").getAsString());
        JsonObject route = backend.routes.get(backend.orders.get(order).get("route_id").getAsString());
        assertEquals("nearby", route.get("type").getAsString());
        assertEquals("故宫博物院", route.get("to").getAsString());
    }

    @Test
    public void aDriverCreatesATemporaryRouteSeesAMatchedOrderAndTakesIt() throws Exception {
        driver("13900080002");
        openTemporaryRouteForm();
        // the time sheet's confirm opens the seats; theirs closes them and opens the preferences
        String sheets = run("tap 确认最早时间", "tap 确认最晚时间", "tap 4个座", "texts");
        assertFalse(sheets, sheets.contains("可提供的座位数"));
        assertTrue(sheets, sheets.contains("确认抢单偏好"));
        run("tap 确认抢单偏好", "tap 自动抢单", "tap #temp_route_create");
        JsonObject route = onlyRoute("13900080002");
        assertEquals("故宫博物院", route.get("to").getAsString());
        assertEquals("temp", route.get("type").getAsString());
        assertFalse(route.get("auto_take").getAsBoolean());
        assertEquals(4, route.get("available_seats").getAsInt());

        String order = passengerOrder("13900080902", route.get("from_at_start").getAsString());
        String shown = run("tap 好的", "tap 正在寻找顺路乘客", "texts");
        // the temporary route is named after its destination
        assertTrue(shown, shown.contains("故宫博物院的顺路订单"));
        assertTrue(shown, shown.contains("捎上乘客"));
        shown = run("tap 捎上乘客", "tap 确认并捎上乘客");
        assertEquals(DriverOrderDetailActivity.class, screen().getClass());
        assertEquals("taken", backend.orders.get(order).get("state").getAsString());
        assertEquals(route.get("id").getAsString(), backend.orders.get(order).get("route_id").getAsString());
    }

    @Test
    public void aLatestDepartureNotAfterTheEarliestIsRefused() throws Exception {
        driver("13900080003");
        openTemporaryRouteForm();
        run("tap 确认最早时间");
        TimePickerView picker = picker(screen().getWindow().getDecorView());
        picker.setTime(5, 0, 0);
        String shown = run("tap 确认最晚时间", "texts");
        assertTrue(shown, shown.contains("最晚时间需晚于最早时间"));
        assertTrue(shown, shown.contains("确认最晚时间"));
    }

    @Test
    public void aDriverDeletesATemporaryRoute() throws Exception {
        driver("13900080004");
        openTemporaryRouteForm();
        // no automatic take: an earlier test's released order near the route's time would be taken
        run("tap 自动抢单", "tap #temp_route_create");
        String id = onlyRoute("13900080004").get("id").getAsString();
        String shown = run("tap 好的", "tap 正在寻找顺路乘客", "tap 编辑路线", "texts");
        assertTrue(shown, shown.contains("删除"));
        shown = run("tap 删除", "texts", "tap 确认", "texts");

        assertTrue(backend.received().stream().anyMatch(r -> r.method.equals("DELETE") && r.path.equals("routes/" + id)));
        assertTrue(backend.routes.values().stream().noneMatch(r -> id.equals(r.get("id").getAsString())));
    }

    @Test
    public void theSideMenuSwitchesToThePassenger() throws Exception {
        driver("13900080005");
        launch();
        String shown = run("tap #button_add", "texts");
        assertTrue(shown, shown.contains("车主信息"));
        run("tap 切换为乘客");
        assertTrue(backend.received().stream().anyMatch(r -> r.method.equals("PUT") && r.path.equals("user/change-role")));
        assertEquals(PassengerMainActivity.class, screen().getClass());
    }

    @Test
    public void aDriverCreatesACommuteRoute() throws Exception {
        driver("13900080006");
        launch();
        String shown = run("tap 添加常用路线", "type #name 上班", "tap 从哪儿出发", "type #edittext_from 中关村", "tap 中关村",
                "type #edittext_to 故宫", "tap 故宫博物院", "texts");
        assertTrue(shown, shown.contains("中关村") && shown.contains("故宫博物院"));
        run("tap #start_time", "tap 确认出发时间", "tap #frequency", "tap 一", "tap 确认出行频率");
        shown = run("tap 创建", "texts");
        assertTrue(shown, shown.contains("常用路线创建成功"));
        JsonObject route = onlyRoute("13900080006");
        assertEquals("regular", route.get("type").getAsString());
        assertEquals("上班", route.get("name").getAsString());
    }
}
