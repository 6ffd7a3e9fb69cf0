package cancelorder;

import app.cancelorder.OrderTrackingActivity;

import callback.LocationCallback;

/**
 * A location callback that belongs to an order screen; the confirm dialog's listener built with
 * it fetches the order info for that screen.
 */
public abstract class OrderInfoOwner extends LocationCallback<Object> {
    public final OrderTrackingActivity activity;

    public OrderInfoOwner(OrderTrackingActivity activity) {
        super(3);
        this.activity = activity;
    }
}
