package app.cancelorder;

import com.obvanex.carpool.api.data.Order;

import callback.LocationCallback;

/**
 * Confirms boarding once the passenger's location has been asked for: either way the boarding is
 * sent for the order, and the screen is refreshed with the answer.
 */
public class OrderConfirmCallback extends LocationCallback<Object> {
    public final OrderTrackingActivity activity;
    public final Order.Data order;

    public OrderConfirmCallback(OrderTrackingActivity activity, Order.Data order) {
        super(3);
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onLocation(Object location) {
        OrderTrackingActivity.fetchOrderRoute(activity, order);
    }

    @Override
    public void onError(int code, String message) {
        OrderTrackingActivity.fetchOrderRoute(activity, order);
    }
}
