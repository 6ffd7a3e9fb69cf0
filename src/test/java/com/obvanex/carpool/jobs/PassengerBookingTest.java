package com.obvanex.carpool.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.google.gson.JsonObject;
import com.obvanex.carpool.PhoneTest;
import com.obvanex.carpool.activity.passenger.OrderCreateActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.activity.passenger.PrepayActivity;
import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;
import com.obvanex.carpool.activity.shared.PriceDetailActivity;

import com.obvanex.carpool.stubs.amap.ShadowAMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The passenger's map home, from and to, the order form and price, book, price detail. */
public class PassengerBookingTest extends PhoneTest {
    @Test
    public void theMapCentreNamesTheStartAndLocatingAgainReturnsToTheUser() throws Exception {
        signedIn("13900060001", "passenger");
        String shown = launch() + run("wait 2000", "texts");
        assertEquals(PassengerMainActivity.class, screen().getClass());
        // the place found near the map's centre (a nearby POI, else the reverse-geocoded address)
        assertTrue(shown, shown.matches("(?s).*从「(天安门|北京市东城区[^」]+)」出发.*"));

        AMap map = ((PassengerMainActivity) screen()).aMap;
        // two strokes down the screen: at the home's zoom the camera goes 1.1 km north
        String moved = run("drag 160 100 160 400", "drag 160 100 160 400", "wait", "texts");
        assertTrue(moved, moved.contains("从「故宫博物院」出发"));

        run("tap #from_top_layout_clear_icon", "wait");
        assertEquals(39.908692, ShadowAMap.of(map).camera.target.latitude, 1e-4);
    }

    @Test
    public void aDestinationFoundByKeywordOpensTheOrderFormWithItsPrice() throws Exception {
        signedIn("13900060002", "passenger");
        launch();
        String found = run("wait 2000", "tap #from_bottom_sheet_to_frame", "type #edittext_to 北京站", "texts");
        assertTrue(found, found.contains("东城区-毛家湾胡同甲13号"));
        // an emptied keyword searches nothing: the last results go
        String emptied = run("type #edittext_to ", "texts");
        assertFalse(emptied, emptied.contains("毛家湾胡同甲13号"));

        String form = run("type #edittext_to 北京站", "tap 北京站", "texts");
        assertEquals(OrderCreateActivity.class, screen().getClass());
        assertTrue(form, form.contains("拼成价 ¥"));
        assertTrue(backend.received().stream().anyMatch(r -> r.path.equals("prices")
                && r.query.getOrDefault("to_point", "").startsWith("116.427287")));

        run("tap 出发", "tap #priceText");
        assertEquals(PriceDetailActivity.class, screen().getClass());
    }

    @Test
    public void aBookedOrderReachesTheBackendAndThePayScreenOpens() throws Exception {
        signedIn("13900060003", "passenger");
        launch();
        run("wait 2000", "tap #from_bottom_sheet_to_frame", "type #edittext_to 北京站", "tap 北京站",
                "tap 出发", "tap 立即预约", "tap 确认");
        assertEquals(PrepayActivity.class, screen().getClass());
        JsonObject order = backend.orders.values().stream()
                .filter(o -> backend.users.get(o.get("passenger_id").getAsString()).get("mobile").getAsString()
                        .equals("13900060003")).findFirst().orElseThrow();
        assertEquals("北京站", order.get("to").getAsString());
        assertEquals("released", order.get("state").getAsString());

        // a second booking while this one is open is refused in the app's words
        String refused = run("tap 稍后支付", "tap #from_bottom_sheet_to_frame", "type #edittext_to 北京站", "tap 北京站",
                "tap 出发", "tap 立即预约", "texts");
        assertTrue(refused, refused.contains("出发时间重叠或过近，请调整出发时间"));
        assertEquals(OrderCreateActivity.class, screen().getClass());
        // one that leaves more than an hour apart from the open order is booked; two days on, so that
        // an open window that begins at that day's midnight is never within an hour of now
        order.addProperty("from_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + 2 * 86400000L)));
        run("tap 确定", "tap 立即预约", "tap 确认");
        assertEquals(PrepayActivity.class, screen().getClass());
    }

    @Test
    public void anOrderEditedFromItsDetailIsSaved() throws Exception {
        signedIn("13900060004", "passenger");
        launch();
        run("wait 2000", "tap #from_bottom_sheet_to_frame", "type #edittext_to 北京站", "tap 北京站",
                "tap 出发", "tap 立即预约", "tap 确认", "tap 稍后支付");
        JsonObject order = backend.orders.values().stream().filter(o -> backend.users.get(o.get("passenger_id")
                .getAsString()).get("mobile").getAsString().equals("13900060004")).findFirst().orElseThrow();
        assertTrue(order.get("is_share").getAsBoolean());
        // a released order's detail opens from its push; its menu edits it
        run("push 司机取消了接单 order_id=" + order.get("id").getAsString() + " type=order_reject_driver", "push-tap");
        ((PassengerOrderDetailActivity) screen()).header.rightImage.performClick();
        String form = run("wait", "tap 修改行程", "texts");
        assertTrue(form, form.contains("确认修改"));
        run("tap #checkShare", "tap 确认修改");
        assertEquals(PassengerOrderDetailActivity.class, screen().getClass());
        assertTrue(backend.received().stream().anyMatch(r -> r.method.equals("PUT")
                && r.path.equals("orders/" + order.get("id").getAsString())));
        assertFalse(order.get("is_share").getAsBoolean());
    }
}
