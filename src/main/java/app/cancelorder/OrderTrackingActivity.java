/*
 * Base screen for following one order on a map. Subclasses supply setupContent, which runs on
 * every resume, while this class holds the order, header, info bar, bottom sheet and route
 * overlays. Every order request, cancellation included, reports to the one shared orderCallback.
 * That callback stores the reply both here and in GlobalState.order, then calls onOrderChanged,
 * which by default tears the display down through resetTrip. Route drawing either reuses one
 * overlay for a single path or builds three overlays for the whole trip, and each draw first
 * clears what the previous one left.
 */
package app.cancelorder;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.service.ReportLocationService;
import com.obvanex.carpool.widget.Header;
import com.obvanex.carpool.widget.InfoBar;

import app.activity.base.BaseActivity;
import app.activity.base.MapActivity;
import api.ApiClient.ApiCallback;
import api.CarpoolUtils;
import geo.GeoUtils;
import adapter.ConfirmDialogClickListener;
import callback.LocationCallback;
import app.order.ui.CancelConfirmView;
import app.route.map.RouteOverlay;
import app.GlobalState;
import app.ui.ActionSheet;
import app.ui.CloseableBottomSheet;
import app.ui.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public abstract class OrderTrackingActivity extends MapActivity {

    /**
     * False only when onCreate finds a global order already in the "finished" state. It is true
     * otherwise, including when the screen starts from a pending message.
     */
    public boolean orderActive = false;

    public Order.Data order;
    public Header header;
    public InfoBar infoBar;
    public CloseableBottomSheet bottomPanel;

    public ActionSheet actionSheet;
    public RouteOverlay routeView;
    /**
     * Holds the three overlays of drawTripRoutes (pickup, trip, dropoff), while routeView serves
     * every single-path draw. clearOverlays handles both.
     */
    public List<RouteOverlay> overlays;

    /**
     * Shared reply handler for fetchOrderState, fetchOrderInfo, fetchOrderRoute and cancelOrder. A
     * null reply, or one without a state, closes the screen. Any other reply replaces the order
     * here and in GlobalState before onOrderChanged runs.
     */
    public ApiCallback<Order.Data> orderCallback = new ApiCallback<Order.Data>(this) {
        @Override
        public View getAnchorView() {
            // Hands mapView2 to ApiCallback as its anchor view. Nothing in this class assigns that
            // field.
            return mapView2;
        }

        @Override
        public void onSuccess(Order.Data orderData) {
            super.onSuccess(orderData);
            if (orderData == null || orderData.state == null)
                finish();
            else {
                order = orderData;
                GlobalState.order = orderData;
                onOrderChanged();
            }
        }
    };

    public View mapView2;
    /**
     * resetTrip and onPause cancel this timer and set it to null; nothing in this class creates
     * it.
     */
    public Timer refreshTimer;

    /**
     * Builds the screen's content. It is called from onResume, so it runs again after every pause.
     */
    public abstract void setupContent();

    /**
     * Hook run after orderCallback stores a new order. The default discards the current trip
     * display.
     */
    public void onOrderChanged() {
        resetTrip();
    }

    /**
     * Stops the location report service with an intent carrying the order id, then forgets the
     * order in the app and stops location updates. It then empties the header image, info bar,
     * overlays and bottom sheet. The order must be non-null, because its id is read first.
     */
    public void resetTrip() {
        Application application = BaseActivity.app;
        String orderId = order.id;
        Intent intent = new Intent(application, ReportLocationService.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        application.stopService(intent);
        BaseActivity.app.clearOrder(order.id);
        locationClient.stopLocation();
        header.rightImage.reset();
        infoBar.hide();
        clearOverlays();
        bottomPanel.removeAllViews();
        // A cancelled java.util.Timer cannot schedule again, so the field is cleared to let a
        // later setup create a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * The three fetchers differ only in endpoint. All of them feed orderCallback, so any of them
     * can close the screen or trigger onOrderChanged.
     */
    public static void fetchOrderState(OrderTrackingActivity activity, Order.Data order) {
        BaseActivity.apiClient.api.orderState(order.id).enqueue(activity.orderCallback);
    }

    public static void fetchOrderInfo(OrderTrackingActivity activity, Order.Data order) {
        BaseActivity.apiClient.api.orderInfo(order.id).enqueue(activity.orderCallback);
    }

    public static void fetchOrderRoute(OrderTrackingActivity activity, Order.Data order) {
        BaseActivity.apiClient.api.orderRoute(order.id).enqueue(activity.orderCallback);
    }

    public void drawRouteToStart() {
        if (order.getRoute() == null)
            return;

        drawRoute(order.getRoute().getFromLatLng(),
                CarpoolUtils.parseLatLng(order.getFrom_point()),
                2131492871);
    }

    /**
     * Draws one path on the shared routeView with route type 1 and strategy 10. The start marker
     * and line texture are fixed; only the end marker comes from the caller. The previous drawing
     * is cleared first so paths do not pile up.
     */
    public void drawRoute(LatLng startPoint, LatLng endPoint, int endMarkerIconRes) {
        clearOverlays();
        if (this.routeView == null)
            routeView = new RouteOverlay(this);

        RouteOverlay overlay = routeView;

        overlay.routeType = 1;
        overlay.routeStrategy = 10;
        overlay.startPoint = startPoint;
        overlay.endPoint = endPoint;
        overlay.startMarkerIconRes = 2131492868;
        overlay.endMarkerIconRes = endMarkerIconRes;
        overlay.customTextureRes = 2131492873;
        overlay.searchRoute(aMap, true);
    }

    public void drawTripRoutes(Order.Data order, Route.Data route) {
        // clearOverlays runs before the list is emptied. This keeps the previous three overlays
        // reachable so they are removed from the map.
        clearOverlays();
        if (overlays == null) {
            overlays = new ArrayList<>();
        }
        overlays.clear();

        RouteOverlay overlay;
        int i;
        // Fresh overlays are created on each call. Index 0 is the pickup leg, 1 the order's own
        // trip and 2 the dropoff leg.
        for (i = 0; i < 3; i++) {
            overlays.add(overlay = new RouteOverlay(this));
        }

        // draw pickup route
        overlay = overlays.get(0);
        overlay.startPoint = route.getFromLatLng();
        overlay.endPoint = CarpoolUtils.parseLatLng(order.getFrom_point());
        overlay.startMarkerIconRes = 2131492868;
        overlay.endMarkerIconRes = 2131492876;
        overlay.customTextureRes = 2131492872;
        overlay.searchRoute(aMap, false);

        // draw trip route
        overlay = overlays.get(1);
        // The middle leg sets only its texture, so its markers are whatever a new RouteOverlay
        // starts with.
        overlay.startPoint = CarpoolUtils.parseLatLng(order.getFrom_point());
        overlay.endPoint = CarpoolUtils.parseLatLng(order.getTo_point());
        overlay.customTextureRes = 2131492873;
        overlay.searchRoute(aMap, false);

        // draw dropoff route
        overlay = overlays.get(2);
        overlay.startPoint = CarpoolUtils.parseLatLng(order.getTo_point());
        overlay.endPoint = route.getToLatLng();
        overlay.startMarkerIconRes = 2131492875;
        overlay.endMarkerIconRes = 2131492869;
        overlay.customTextureRes = 2131492872;
        overlay.searchRoute(aMap, false);

        // move camera
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // Frames all four points (the route's start and end plus the order's pickup and dropoff)
        // with a padding of 200.
        boundsBuilder
                .include(route.getFromLatLng())
                .include(route.getToLatLng())
                .include(CarpoolUtils.parseLatLng(order.getFrom_point()))
                .include(CarpoolUtils.parseLatLng(order.getTo_point()));
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200));
    }

    /**
     * Like drawRoute but with its own markers. routeType, routeStrategy, lineColor and
     * useLineColor are not set here, so they keep whatever the last draw left on the shared
     * routeView. For example, routeType stays 2 after drawHighlightRoute.
     */
    public void drawPendingRoute(LatLng startPoint, LatLng endPoint) {
        clearOverlays();

        if (routeView == null)
            routeView = new RouteOverlay(this);

        RouteOverlay overlay = routeView;

        overlay.startPoint = startPoint;
        overlay.endPoint = endPoint;
        overlay.startMarkerIconRes = 2131492871;
        overlay.endMarkerIconRes = 2131492869;
        overlay.customTextureRes = 2131492873;
        overlay.searchRoute(aMap, true);
    }

    /**
     * Draws a path in the solid color #829FED with route type 2. useLineColor then stays true on
     * the shared overlay for later draws, and the texture from the previous draw is left in place.
     */
    public void drawHighlightRoute(LatLng startPoint, LatLng endPoint) {
        clearOverlays();

        if (routeView == null)
            routeView = new RouteOverlay(this);

        RouteOverlay overlay = routeView;
        overlay.startPoint = startPoint;
        overlay.endPoint = endPoint;
        overlay.routeType = 2;
        overlay.startMarkerIconRes = 2131492870;
        overlay.endMarkerIconRes = 2131492868;
        overlay.lineColor = Color.parseColor("#829FED");
        overlay.useLineColor = true;
        overlay.searchRoute(aMap, true);
    }

    public void cancelOrder(Order.Data order, CancelConfirmView parent) {
        // The reply goes through orderCallback like a state fetch. An order without a state closes
        // the screen; otherwise onOrderChanged runs.
        BaseActivity.apiClient.api.cancelOrder(order.id).enqueue(orderCallback);
    }

    /**
     * Stops ongoing location updates and makes a fresh location request. If that request fails,
     * the distance check is skipped and the state is fetched straight away.
     */
    public void checkArrival(Order.Data order) {
        locationClient.stopLocation();
        requestLocation(true, false, 2000L, new OrderStateOwner(OrderTrackingActivity.this) {
            @Override
            public void onError(int code, String message) {
                fetchOrderState(OrderTrackingActivity.this, order);
            }

            @Override
            public void onLocation(Object location) {
                // The position text in GlobalState is used first. Only when it is null does the
                // last location from GeoUtils serve as the current point.
                String locationText = GlobalState.currentPosition;
                float dist = GeoUtils.distance(
                        locationText == null
                                ? GeoUtils.toLatLng(GeoUtils.lastLocation)
                                : CarpoolUtils.parseLatLng(locationText),
                        order.getToLatLng());

                // Beyond 500 from the destination, the user must confirm arrival. At 620 the
                // dialog opens; at 300 the state is fetched at once. The confirm button counts
                // down 3000 ms in 1000 ms steps, and cancelable is turned off.
                if (dist > 500.0F) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(OrderTrackingActivity.this);
                    confirmDialog.messageView
                            .setText2("当前位置距离目的地较远，确认已到目的地了吗？")
                            .matchParent();
                    // The positive listener gets this location callback, an OrderStateOwner that
                    // carries the activity. The negative button gets no listener.
                    confirmDialog.setPositiveButtonRes(2131689524, new ConfirmDialogClickListener(this, order));
                    confirmDialog.setNegativeButtonRes(2131689511, null);
                    confirmDialog.positiveButton.startCountdown(3000L, 1000L);
                    confirmDialog.cancelable = false;
                    confirmDialog.show();
                } else {
                    fetchOrderState(OrderTrackingActivity.this, order);
                }
            }
        });
    }

    public void showError(String errorMessage) {
        // Works only in debug builds. Otherwise the message is dropped and the screen is left
        // unchanged.
        if (!BaseActivity.app.isDebug())
            return ;
        resetTrip();
        String extra = order != null
                ? "\norder Id: " + order.id
                + "\norder state: " + order.state
                : "";
        bottomPanel
            .add(new SlimTextView(this, null)
                .setText2(errorMessage + extra)
            )
            .show();
    }

    /**
     * Removes drawings from both the shared overlay and the trip overlays. Either may still be
     * null before its first draw.
     */
    public void clearOverlays() {
        if (routeView != null)
            routeView.clearOverlays();
        if (overlays != null) {
            for (RouteOverlay overlay : overlays)
                overlay.clearOverlays();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427387);

        initMap(savedInstanceState);

        int textColor = Color.parseColor("#FF333333");

        header = findViewById(R.id.header);
        header.rightImage.setColorFilter(textColor);
        infoBar = findViewById(R.id.info_bar);
        infoBar.hide();
        bottomPanel = new CloseableBottomSheet(this);
        bottomPanel.hide();

        orderActive = !(GlobalState.order != null
        && GlobalState.order.state.equals("finished"));

        // GlobalState must carry either an order or a pending message when this screen opens.
        if (GlobalState.pendingMessage == null && GlobalState.order == null) {
            throw new IllegalArgumentException("start order detail activity with both notification and order null");
        }

        order = GlobalState.order;
        // When starting from a message alone, a skeleton order is built that holds only the order
        // id and the route id.
        if (order == null) {
            order = new Order.Data();
            order.id = GlobalState.pendingMessage.orderId;
            order.route = new Route.Data();
            order.route.id = GlobalState.pendingMessage.routeId;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupContent();
    }

    public static final int DEFAULT_MODE = 0;


    /**
     * A location callback that belongs to an order screen; the confirm dialog's listener built
     * with it fetches the order state (the arrival) for that screen.
     */
    public abstract static class OrderStateOwner extends LocationCallback<Object> {
        public final OrderTrackingActivity activity;

        public OrderStateOwner(OrderTrackingActivity activity) {
            super(3);
            this.activity = activity;
        }
    }


    /** Cancels the order from the cancel confirmation; a screen may handle it differently. */
    public void onCancelOrder(Order.Data order, CancelConfirmView parent) {
        cancelOrder(order, parent);
    }

    /** The cancel confirmation's button: see onCancelOrder. */
    public void confirmCancel(Order.Data order, CancelConfirmView parent) {
        onCancelOrder(order, parent);
    }


    /** The code the confirm listener reads before cancelling; nothing depends on its value. */
    public static final int REQUEST_CODE = 0;
}
