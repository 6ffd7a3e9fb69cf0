package tracking;

import com.obvanex.carpool.api.data.Order;

import app.cancelorder.OrderTrackingActivity;
import callback.LocationCallback;

/**
 * The driver's "arrived at the pick-up point": a fresh fix updates the position sent with the
 * request, then the arrival is reported (arriveAtStartPoint); a failed fix reports it anyway.
 */
public final class OrderLocationCallback extends LocationCallback<Object> {
    public final OrderTrackingActivity activity;
    public final Order.Data order;

    public OrderLocationCallback(OrderTrackingActivity activity, Order.Data order) {
        super(3);
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onLocation(Object location) {
        OrderTrackingActivity.fetchOrderInfo(activity, order);
    }

    @Override
    public void onError(int code, String message) {
        OrderTrackingActivity.fetchOrderInfo(activity, order);
    }
}
