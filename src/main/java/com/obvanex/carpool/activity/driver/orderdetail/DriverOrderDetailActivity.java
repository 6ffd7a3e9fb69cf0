/*
 * Shows a driver's current carpool order on the map with a bottom panel, and keeps it in step with
 * server state and push notifications. Most reloads go through fetchOrderByRoute, whose reply in
 * orderLoadCallback stores the order and calls onOrderChanged. onOrderChanged switches on the
 * order state: a shared order loads the whole trip through loadSharedOrders, and a single order
 * draws its route, requests location or fills the panel. The fields order, sharedOrders and
 * GlobalState.order hold the current order and the shared-trip list. While dialogShowing is set,
 * notification handling and setupContent stop, so a dialog's listener has to clear the flag before
 * the screen reloads.
 */
package com.obvanex.carpool.activity.driver.orderdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.amap.api.services.core.LatLonPoint;
import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.data.NotificationMessage;

import adapter.CanceledOrderButtonListener;
import adapter.DialogClickListener;
import callback.CanceledOrderDismissListener;
import core.Services;
import dialog.OrderDismissListener;
import app.driver.orderdetail.CurrentLocationCallback;
import app.driver.orderdetail.DestinationCallback;
import app.driver.orderdetail.DialogButtonListener;
import app.driver.orderdetail.DispatchModeClickListener;
import app.driver.orderdetail.OrderDetailCallback;
import app.driver.orderdetail.OrderListView;
import app.driver.orderdetail.PassengerNoteView;
import app.driver.orderdetail.PickupStatusCallback;
import helper.Helpers;
import api.ApiClient.ApiCallback;
import api.CarpoolUtils;
import app.order.ui.CancelConfirmView;
import order.OrderPriorityList;
import app.GlobalState;
import app.cancelorder.CancelOrderView;
import app.cancelorder.OrderTrackingActivity;
import app.cancelorder.TripFeedbackView;
import app.ui.ConfirmDialog;
import util.MainThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity state lives in public fields so that the listener classes built with this activity can
 * read and change it.
 */
public class DriverOrderDetailActivity extends OrderTrackingActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Starts true and is replaced in onCreate by the stored "is_drive_free_mode" preference, which
     * also defaults to true. It decides which view loadSharedOrders puts in the panel.
     */
    public boolean isDriveFreeMode = true;

    public SlimTextView headerTextView;

    /**
     * A non-empty value makes a finished shared order show alone instead of loading the whole
     * shared trip (see the "finished" case).
     */
    public String singleOrderModeExtra;

    public com.obvanex.carpool.activity.driver.orderdetail.OrderDetailView freeOrderView;
    public OrderListView pooledOrderView;

    public TripFeedbackView finishedOrderView;

    public CancelOrderView canceledOrderView;

    public PassengerNoteView routeDetailView;

    /**
     * Holds the orders of a shared trip, and is null while a single order is shown.
     * loadSharedOrders fills it and fetchOrderByRoute clears it. onNotificationUpdate picks its
     * branch on whether this is null.
     */
    public List<Order.Data> sharedOrders;

    /**
     * Reply handler for every fetchOrderByRoute request. It is a single field, so overlapping
     * requests all report here.
     */
    public final ApiCallback<Order.Data> orderLoadCallback = new ConfirmCallback() {
        @Override
        public void onSuccess(Order.Data newOrder) {
            super.onSuccess(newOrder);
            // A missing order or state means the passenger's trip has changed. Instead of a switch
            // on a null state, a dialog opens and sets dialogShowing, which blocks notifications
            // until the dialog closes.
            if (newOrder == null || newOrder.state == null) {
                dialogShowing = true;
                ConfirmDialog d = new ConfirmDialog(context);
                d.messageView.setText2("乘客行程有变，去看看其他顺路订单吧").matchParent();
                d.setPositiveButtonRes(R.string.submit, new DialogClickListener(this));
                d.dismissListener = new OrderDismissListener(this);
                d.show();
            }
            else {
                // The order is stored in both places before onOrderChanged runs, because the state
                // switch reads the field.
                order = newOrder;
                GlobalState.order = newOrder;
                onOrderChanged();
            }
        }
    };

    /**
     * Set whenever one of this activity's dialogs opens. onNotificationUpdate and setupContent
     * return early while it is true, and each path that moves to the next order clears it first.
     */
    public boolean dialogShowing = false;
    // *******************************  Activity lifecycle  *******************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read once per creation. The finished-state branch of onOrderChanged checks it.
        singleOrderModeExtra = intent.getStringExtra("show_finished_in_single_order_mode");

        headerTextView = findViewById(R.id.driver_switch_mode);
        ((SlimTextView) headerTextView.style.wrapContent()
                .setMarginTop(200)
                .setTextSizeRes(R.dimen.headerFontSize)
                .setTextSize(16)
                .setWidthDp(10)
                .setCornerRadius(15)
                .setTextSizeRes(R.dimen.headerFontSize)
                .setBold().style
                .elevation(10)).setBackgroundColor(Color.WHITE);

        // The second argument differs by app mode: 0 in driver mode, 1 otherwise.
        if (Services.app.isDriverMode())
            headerTextView.setOnClickListener(new DispatchModeClickListener(this, 0));
        else headerTextView.setOnClickListener(new DispatchModeClickListener(this, 1));

        isDriveFreeMode = Services.app.settings.sharedPreferences.getBoolean("is_drive_free_mode", true);
        // The label offers the order the driver is not using: "switch to recommended order" while
        // free mode is on, and "switch to free order" otherwise.
        headerTextView.setText2(isDriveFreeMode ? "切换至推荐接送顺序" : "切换至自由接送顺序");
    }

    @Override
    public void onNotificationUpdate(NotificationMessage notification) {
        super.onNotificationUpdate(notification);

        // The superclass still gets every notification; only this screen's own reaction is held
        // back while a dialog is up.
        if (dialogShowing)
            return;

        Order.Data matchedOrder = null;

        // On a shared trip, a notification counts only if its orderId matches one of the listed
        // orders. Otherwise nothing happens.
        if (sharedOrders != null) {
            for (Order.Data o : sharedOrders)
                if (Helpers.equalsNullSafe(o.id, notification.orderId)) {
                    matchedOrder = o;
                    break;
                }
            if (matchedOrder != null) {
                if (TextUtils.equals(notification.type, "order_reject_driver") || TextUtils.equals(notification.type, "order_canceled")) {
                    // With one order left, the matched order is that order, and it becomes current
                    // for the dialog listeners (mode 1). With more orders, the matched one is
                    // dropped from the list before a mode 2 dialog tells the driver.
                    if (sharedOrders.size() == 1) {
                        order = sharedOrders.get(0);
                        dialogShowing = true;
                        ConfirmDialog dialog = new ConfirmDialog(this);
                        dialog.messageView.setText2("乘客未及时支付或行程有变，去看看其他顺路订单吧").matchParent();
                        dialog.setPositiveButtonRes(R.string.submit, new DialogButtonListener(this, 1));
                        dialog.dismissListener = new OrderDetailCallback(this, 1);
                        dialog.show();
                    }
                    else {
                        sharedOrders.remove(matchedOrder);
                        String message = TextUtils.equals(notification.type, "order_pay_expired") ? "您的一个拼车订单乘客未及时支付" : "您的一个拼车订单乘客行程有变";
                        dialogShowing = true;
                        ConfirmDialog dialog = new ConfirmDialog(this);
                        dialog.messageView.setText2(message).matchParent();
                        dialog.setPositiveButtonRes(R.string.submit, new DialogButtonListener(this, 2));
                        dialog.dismissListener = new OrderDetailCallback(this, 2);
                        dialog.show();
                    }
                }
                else if (!TextUtils.isEmpty(notification.orderId) && !TextUtils.isEmpty(notification.routeId))
                    fetchOrderByRoute(notification.routeId, notification.orderId);
                else {
                    // The notification had no orderId or routeId to reload with. Driver mode shows
                    // the notification as debug info, and any other mode closes the screen.
                    if (Services.app.isDriverMode()) {
                        showDebugInfo("OnNotificationUpdate with message orderId or routeId null: \n\n" + MainThread.describe(notification));
                    }
                    else {
                        finish();
                    }
                }
            }
        }
        else {

            // Single-order branch: a notification whose orderId or routeId differs from the
            // current order's is ignored.
            if (!TextUtils.equals(notification.orderId, order.id) || !TextUtils.equals(notification.routeId, order.route.id)) {
                return;
            }

            if (TextUtils.equals(notification.type, "order_reject_driver") || TextUtils.equals(notification.type, "order_canceled")) {
                dialogShowing = true;
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.messageView.setText2("乘客未及时支付或行程有变，去看看其他顺路订单吧").matchParent();
                dialog.setPositiveButtonRes(R.string.submit, new DialogButtonListener(this, 0));
                dialog.dismissListener = new OrderDetailCallback(this, 0);
                dialog.show();
            }
            else if (!TextUtils.isEmpty(notification.orderId) && !TextUtils.isEmpty(notification.routeId))
                fetchOrderByRoute(notification.routeId, notification.orderId);
            else {
                // With no order, setupContent takes its fallback: debug info in driver mode, and
                // finish otherwise.
                order = null;
                setupContent();
            }
        }
    }

    // *******************************  OrderTrackingActivity method implementations  *******************************
    @Override
    public void onCancelOrder(Order.Data data, CancelConfirmView cancelConfirmView) {
        // Created for each cancel request. It captures cancelConfirmView so its popup can be
        // hidden once the server replies.
        ApiCallback<Order.Data> cancelCallback = new CancelCallback() {
            @Override
            public void onSuccess(Order.Data canceledOrder) {
                if (cancelConfirmView != null)
                    cancelConfirmView.hidePopup();
                // On a shared trip both dialog listeners receive the canceled order, so the trip
                // can go on without it. The early return skips the single-order handling below.
                if (sharedOrders != null) {
                    dialogShowing = true;
                    ConfirmDialog d = new ConfirmDialog(context);
                    d.messageView.setText2("成功取消该订单").matchParent();
                    d.setPositiveButtonRes(R.string.submit, new CanceledOrderButtonListener(this, canceledOrder));
                    d.dismissListener = new CanceledOrderDismissListener(this, canceledOrder);
                    d.show();
                    return;
                }
                // Single order released by the cancel: a confirmation dialog is shown, and
                // dismissOnCancel false keeps it from being dismissed by cancel. Any other state
                // falls back to the CancelCallback parent's onSuccess.
                if (Helpers.equalsNullSafe(canceledOrder.state, "released")) {
                    dialogShowing = true;
                    ConfirmDialog d = new ConfirmDialog(context);
                    d.messageView.setText2("成功取消该订单").matchParent();
                    d.setPositiveButtonRes(R.string.submit, new DialogClickListener(this));
                    d.dismissOnCancel = false;
                    d.show();
                }
                else {
                    super.onSuccess(canceledOrder);
                }
            }

            // Clearing dialogShowing before setupContent is needed because setupContent returns
            // early while the flag is set. Example: with three shared orders, one canceled leaves
            // two, the first becomes current, and setupContent refetches it by route.
            public final void onOrderCancelled(Order.Data canceledOrder) {
                sharedOrders.remove(canceledOrder);
                dialogShowing = false;
                if (sharedOrders.size() == 0)
                    showError("sharedOrders size is zero after one of orders cancelled by driver");
                else {
                    order = sharedOrders.get(0);
                    setupContent();
                }
            }
        };
        // The reply arrives later in cancelCallback. Nothing on screen changes until then.
        Services.apiClient.service.cancelOrder(data.id).enqueue(cancelCallback);
    }

    @Override
    public void onOrderChanged() {
        // Clears the previous trip drawing and re-underlines the header, so each state starts from
        // a reset map.
        resetTrip();

        String orderState = order.state;
        // String switch on the server state. Orders that come through orderLoadCallback always
        // have a non-null state.
        switch (orderState) {
            case "confirmed_driver_arrived_at_start_point":
                // In the three "confirmed_driver_…" and passenger-on-board states, a shared order
                // hands off to loadSharedOrders. A single order instead requests location with a
                // state-specific callback and then fills the panel.
                Services.app.clearOrderTrack(order.id);
                if (order.is_shared)
                    loadSharedOrders();
                else {
                    requestLocation(false, false, 15000L, new PickupStatusCallback(this));
                    showOrderInPanel();
                }
                break;

            case "confirmed":
            case "taken":
                if (order.is_shared)
                    loadSharedOrders();
                else {
                    drawTripRoutes(order, order.getRoute());
                    showOrderInPanel();
                }
                break;

            case "confirmed_passenger_on_board":
                // Only this state starts order tracking, and it does so before the clearOrderTrack
                // call that the other confirmed states also make.
                Services.app.startOrderTrack(this, order.id);
                Services.app.clearOrderTrack(order.id);
                if (order.is_shared)
                    loadSharedOrders();
                else {
                    requestLocation(false, false, 15000, new DestinationCallback(this));
                    showOrderInPanel();
                }
                break;

            case "confirmed_driver_driving_to_start_point":
                Services.app.clearOrderTrack(order.id);
                if (order.is_shared)
                    loadSharedOrders();
                else {
                    requestLocation(false, false, 15000, new CurrentLocationCallback(this));
                    showOrderInPanel();
                }
                break;

            case "finished":
                // Example: a finished shared order opened with the single-order extra set goes to
                // the else branch and shows only this order's route and feedback.
                if (order.is_shared && TextUtils.isEmpty(singleOrderModeExtra))
                    loadSharedOrders();
                else {
                    drawPendingRoute(order.getFromLatLng(), order.getToLatLng());

                    // The view is created once and reused. Any open feedback popup is hidden
                    // before the view is bound to the new order.
                    if (finishedOrderView == null)
                        finishedOrderView = new TripFeedbackView(this);

                    bottomPanel.attach();
                    bottomPanel.setMaxHeight(320);
                    if (finishedOrderView.feedbackPanel != null)
                        finishedOrderView.feedbackPanel.hidePopup();
                    finishedOrderView.bind(order, orderActive);
                    bottomPanel.setContent(finishedOrderView).wrapContent();
                }
                break;

            case "released":
                showReleasedOrder();
                break;

            case "canceled":
                // The canceled view is also created once, and its dismiss listener is attached
                // only then. It appears as a popup, not in the bottom panel.
                if (canceledOrderView == null) {
                    canceledOrderView = new CancelOrderView(this);
                    canceledOrderView.dismissListener = new OrderDetailCallback(this, 3);
                }
                canceledOrderView.bind(order);
                canceledOrderView.showPopup();
                break;

            // Any state not listed reaches showError, and no view changes.
            default:
                showError("no matched state show method");
                break;
        }
    }

    @Override
    public void setupContent() {
        if (order != null && order.route != null) {
            // Reloading waits while a dialog is up. The dialog's listeners reload once the driver
            // answers.
            if (dialogShowing)
                return;
            fetchOrderByRoute(order.route.id, order.id);
        }
        else if (Services.app.isDriverMode()){
            showDebugInfo("updateUiOnResume with order or order.route null: " + (order != null ? MainThread.describe(order) : "order is null"));
        }
        else {
            finish();
        }
    }

    @Override
    public void resetTrip() {
        super.resetTrip();
        headerTextView.setUnderlined();
    }

    // *******************************  Methods  *******************************

    public final void loadSharedOrders() {
        // Request for every order in the current order's shared trip. The handler runs only on
        // success.
        Services.apiClient.service.getSharedOrders(order.id).enqueue(new ApiCallback<ListWrapper<Order.Data>>(this) {
            @Override
            public void onSuccess(ListWrapper<Order.Data> response) {
                super.onSuccess(response);
                // The server's list replaces sharedOrders, and its first element becomes the
                // current order both here and in GlobalState.
                sharedOrders = response.getData();
                order = sharedOrders.get(0);
                GlobalState.order = order;

                // Both panel views are created lazily and kept. Only the one chosen by
                // isDriveFreeMode is bound and shown.
                headerTextView.matchParent();

                List<LatLonPoint> fromLatLonPointList = new ArrayList<>();
                for (Order.Data data : sharedOrders) {
                    fromLatLonPointList.add(CarpoolUtils.parseLatLonPoint(data.getFrom_point()));
                }

                OrderPriorityList opl = OrderPriorityList.build(DriverOrderDetailActivity.this, sharedOrders);
                opl.findPriorityOrder(sharedOrders);

                if (freeOrderView == null)
                    freeOrderView = new com.obvanex.carpool.activity.driver.orderdetail.OrderDetailView(DriverOrderDetailActivity.this);
                if (pooledOrderView == null)
                    pooledOrderView = new OrderListView(DriverOrderDetailActivity.this);

                ViewGroup panelView;

                bottomPanel.setMarginTop(4);
                bottomPanel.attach();
                bottomPanel.setMaxHeight(480);

                if (isDriveFreeMode) {
                    freeOrderView.bindOrders(sharedOrders);
                    panelView = freeOrderView;
                }
                else {
                    pooledOrderView.bindOrders(sharedOrders);
                    panelView = pooledOrderView;
                }

                bottomPanel.setContent(panelView).wrapContent();
            }
        });
    }

    public final void showNextSharedOrder() {
        // Called after the current shared order has left the list. An empty list is reported as an
        // error and no reload happens.
        if (sharedOrders.size() == 0)
            showError("sharedOrders size is zero after one of orders released or cancelled");
        else {
            // The flag is cleared before the fetch so that notifications are handled again.
            // fetchOrderByRoute then clears sharedOrders, and if the reloaded order is shared,
            // onOrderChanged loads the list again.
            dialogShowing = false;
            order = sharedOrders.get(0);
            GlobalState.order = order;
            fetchOrderByRoute(order.route.id, order.id);
        }
    }

    public final void fetchOrderByRoute(String routeId, String orderId) {
        // Both ids go into the request, so an empty one throws here before anything is sent.
        if (TextUtils.isEmpty(routeId) || TextUtils.isEmpty(orderId))
            throw new IllegalArgumentException("one of routeId and orderId is empty");

        // The shared list is cleared; the current order stays until orderLoadCallback replaces
        // it.
        sharedOrders = null;
        Services.apiClient.service.getOrderByRoute(routeId, orderId).enqueue(orderLoadCallback);
    }

    public final void showOrderInPanel() {
        if (freeOrderView == null)
            freeOrderView = new com.obvanex.carpool.activity.driver.orderdetail.OrderDetailView(this);

        bottomPanel.matchParent();
        bottomPanel.invalidate();
        bottomPanel.editFocused = false;
        freeOrderView.bindOrder(order);
        ViewGroup panelView = freeOrderView;

        bottomPanel.setContent(panelView).wrapContent();
    }

    public void showReleasedOrder() {
        // A released order with a route is drawn and its passenger note is shown. Without a route,
        // the route id comes from GlobalState.pendingMessage.
        if (order.route != null) {
            drawTripRoutes(order, order.route);
            if (routeDetailView == null)
                routeDetailView = new PassengerNoteView(this);

            bottomPanel.matchParent().invalidate();
            routeDetailView.bindOrder(order);
            bottomPanel.setContent(routeDetailView).wrapContent();
        } else {
            NotificationMessage m = GlobalState.pendingMessage;
            if (m == null)
                showError("both routeInCurrentReleaseOrder and currentNotificationMessage are null");
            else if (TextUtils.isEmpty(m.routeId)) {
                dialogShowing = true;
                ConfirmDialog d = new ConfirmDialog(this);
                d.messageView.setText2("当前订单未及时支付，或者乘客行程有变，去看看其他顺路订单吧").matchParent();
                d.setPositiveButtonRes(R.string.submit, new DialogButtonListener(DriverOrderDetailActivity.this, 3));
                d.dismissOnCancel = false;
                d.show();
            }else{
                // Combines the pending message's routeId with the current order's id. A reply
                // without an order or a route ends in showError instead of repeating this method.
                Services.apiClient.service.getOrderByRoute(GlobalState.pendingMessage.routeId, order.id).enqueue(new ApiCallback<Order.Data>(this) {
                    @Override
                    public void onSuccess(Order.Data response) {
                        super.onSuccess(response);
                        if(response == null)
                            showError("getMatchedOrderByRoute return success with null order");
                        else if (response.route == null)
                            showError("getMatchedOrderByRoute return success with null route");
                        else {
                            order = response;
                            GlobalState.order = order;
                            // Re-enters this method with the reloaded order, which has a route.
                            showReleasedOrder();
                        }
                    }
                });
            }
        }
    }

    /** Same as setupContent: redraws the trip for the current order and mode. */
    public void refreshView() {
        setupContent();
    }

    /** Reply of a fetched route order; its "trip changed" dialog closes the screen. */
    public abstract class ConfirmCallback extends ApiCallback<Order.Data> {
        /**
         * Gives code that holds this callback, such as the listeners created with it, a reference
         * to the enclosing activity.
         */
        public final DriverOrderDetailActivity activity = DriverOrderDetailActivity.this;

        public ConfirmCallback() {
            super(DriverOrderDetailActivity.this);
        }
    }

    /** Reply of the driver's cancel; on a shared trip the canceled order leaves the trip. */
    public abstract class CancelCallback extends ApiCallback<Order.Data> {
        public final DriverOrderDetailActivity activity = DriverOrderDetailActivity.this;

        public CancelCallback() {
            super(DriverOrderDetailActivity.this);
        }

        /** Takes the canceled order out of the shared orders and shows the next one. */
        public abstract void onOrderCancelled(Order.Data canceledOrder);
    }

    /** Confirms the driver's arrival at an order's pick-up point. */
    public class OrderCallback {
        /**
         * Gives code that holds this object a reference to the enclosing activity.
         */
        public final DriverOrderDetailActivity activity = DriverOrderDetailActivity.this;

        public void confirmOrder(Order.Data order) {
            // Passes this activity and the order to OrderTrackingActivity's static fetchOrderInfo.
            OrderTrackingActivity.fetchOrderInfo(activity, order);
        }
    }
}
