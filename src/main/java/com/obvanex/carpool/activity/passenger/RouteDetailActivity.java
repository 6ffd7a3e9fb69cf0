/*
 * Shows one matched route for the current order. A bottom panel holds the driver card, the start
 * time with the match rate and an invite button. The map draws three legs, from the driver's start
 * to the passenger's pickup, then to the passenger's drop-off, then to the driver's end, and fits
 * all four points on screen. GlobalState.route is cast to both Route.Matched and Route.Data, so it
 * must be both, and GlobalState.order must be set. A notification about this order opens its
 * detail screen and closes this screen and every open matched-routes list.
 */
package com.obvanex.carpool.activity.passenger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.data.NotificationMessage;
import com.obvanex.carpool.widget.ButtonText;

import java.util.Iterator;
import java.util.Locale;

import app.activity.base.MapActivity;
import app.ui.builders.ViewStyler;
import app.click.ScreenClickListener;
import app.route.map.RouteOverlay;
import app.util.stack.ActivityStack;
import app.GlobalState;
import app.ui.CloseableBottomSheet;
import app.ui.OrderCardView;
import api.CarpoolUtils;

public class RouteDetailActivity extends MapActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427398);
        initMap(savedInstanceState);

        DetailPanel panel = new DetailPanel(this);
        Route.Matched n = (Route.Matched) GlobalState.route;// 该趟行程本身
        // The panel is emptied before the driver card is added.
        panel.removeAllViews();
        OrderCardView views = new OrderCardView(panel.context);
        views.headerView.avatarView.setImageResource(CarpoolUtils.getWeekdayIconRes(n.getDriver().avatar_id));
        SlimTextView nameText = views.headerView.nameText.setText2(n.getCar().getBrand() + " " + n.getCar().getModel());
        nameText.appendText(" 五项认证");
        nameText.setTextColorRes(2131034304);
        views.headerView.ratingBadge.setText2(views.headerView.app.formatter.maskMobile(n.getDriver().mobile)).matchParent();
        views.headerView.statsText.setText2(views.headerView.buildStatsText(n.getDriver().certified, n.getDriver().completed_orders, n.getDriver().rating));
        // Unlike the list card, which hides its icons, this card binds them using the driver id.
        views.headerView.bindIcons(n.getDriver().id, null, null);
        views.headerView.setMarginHorizontal(0);
        views.route.setFromHint(n.from);
        views.route.fromLabel.setText2(String.format(
                Locale.getDefault(), "%.1fkm", n.from_distance
        ));
        views.route.setToHint(n.to);
        views.route.toLabel.setText2(String.format(
                Locale.getDefault(), "%.1fkm", n.to_distance
        ));
        views.route.setMarginHorizontal(0);
        // The card's info row is collapsed, and the invite button sits at the bottom of the panel
        // instead.
        views.infoRow.collapse();
        panel.builder.view.addView(views);
        // When frequency is set, a single time from from_at is shown; otherwise the range from
        // from_at_start to from_at_end is shown.
        String startText = n.frequency != null
                ? app.formatter.formatTime(n.from_at, 0, false) :
                app.formatter.formatTimeRange(n.from_at_start, n.from_at_end);
        panel.addChild(
                new SlimTextView(panel.context, null).setMarginTop(20)
                        .setText2(startText + " " + n.match_rate + "%顺路")
                        .setTextSizeRes(2131100077).setBold()
        );

        // 邀请车主接单
        ButtonText buttonText = new ButtonText(panel.context, null);
        buttonText.primary("邀请车主接单");
        buttonText.fullWidth();
        // The click is handled by ScreenClickListener, which is built on the panel.
        buttonText.setClickListener(new ScreenClickListener(panel));
        panel.addChild(buttonText.setMarginTop(24));
        panel.open();
        // The order's pickup and drop-off are stored as strings and parsed back to coordinates
        // with parseLatLng.
        Order.Create.Request k = GlobalState.order;
        Route.Create.Request n1 = (Route.Data) GlobalState.route;

        // 三段路线：车主起点 → 乘客起点 → 乘客终点 → 车主终点
        RouteOverlay routeOverlay = new RouteOverlay(this);
        routeOverlay.startPoint = n1.getFromLatLng();
        routeOverlay.endPoint = CarpoolUtils.parseLatLng(k.getFrom_point());
        routeOverlay.startMarkerIconRes = 2131492868;
        routeOverlay.customTextureRes = 2131492872;
        routeOverlay.searchRoute(aMap, false);

        // The middle leg, from pickup to drop-off, draws both a start marker and an end marker.
        routeOverlay = new RouteOverlay(this);
        routeOverlay.startPoint = CarpoolUtils.parseLatLng(k.getFrom_point());
        routeOverlay.endPoint = CarpoolUtils.parseLatLng(k.getTo_point());
        routeOverlay.startMarkerIconRes = 2131492871;
        routeOverlay.endMarkerIconRes = 2131492869;
        routeOverlay.customTextureRes = 2131492873;
        routeOverlay.searchRoute(aMap, false);

        // The last leg, from the drop-off to the driver's end, has an end marker only.
        routeOverlay = new RouteOverlay(this);
        routeOverlay.startPoint = CarpoolUtils.parseLatLng(k.getTo_point());
        routeOverlay.endPoint = n1.getToLatLng();
        routeOverlay.endMarkerIconRes = 2131492875;
        routeOverlay.customTextureRes = 2131492872;
        routeOverlay.searchRoute(aMap, false);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(n1.getFromLatLng());
        builder.include(n1.getToLatLng());
        builder.include(CarpoolUtils.parseLatLng(k.getTo_point()));
        builder.include(CarpoolUtils.parseLatLng(k.getFrom_point()));
        // The bounds cover all four points with 100 passed as padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        aMap.getProjection().toScreenLocation(n1.getToLatLng());
        int w = getScreenWidth();
        int h = getScreenHeight();
        // Centres the map horizontally and halfway down the area above the panel. For example,
        // with h=2000px and a panel of 800px, the y value is (2000-800)/2=600.
        aMap.setPointToCenter(w / 2, (h - ViewStyler.dpToPx(this, panel.getHeightInDp())) / 2);
    }

    @Override
    public void onResume() {
        super.onResume();

        Route.Create.Request n = (Route.Data) GlobalState.route;
        aMap.getProjection().toScreenLocation(n.getToLatLng());
    }

    @Override
    public void onNotificationUpdate(NotificationMessage notice) {
        super.onNotificationUpdate(notice);
        final Order.Data order = GlobalState.order;
        // Without an order, no notice can match.
        if (order == null) return;

        // TextUtils.equals accepts a null orderId on either side.
        if (!TextUtils.equals(notice.orderId, order.id)) return;

        openOrderDetailFromNotification(null, notice);

        finish();

        // 同时关闭匹配路线列表页
        for (Iterator<Activity> iterator = ActivityStack.activities.iterator(); iterator.hasNext(); ) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(OrderMatchedRoutesActivity.class)) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * A closeable bottom sheet that keeps the context so onCreate can build its children. Its
     * vertical padding is 24, then the top padding is overridden to 30.
     */
    public final class DetailPanel extends CloseableBottomSheet {
        public final Context context;
        /** The screen that owns the panel. */
        public final RouteDetailActivity activity = RouteDetailActivity.this;

        public DetailPanel(Context context) {
            super(context);
            this.context = context;
            setPaddingVertical(24).setPaddingTop(30);
        }
    }
}
