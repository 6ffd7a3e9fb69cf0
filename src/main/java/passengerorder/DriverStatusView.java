package passengerorder;

import android.content.Context;

import com.obvanex.carpool.api.data.Order;

/**
 * The driver status panel under the member names the order detail screen uses.
 */
public class DriverStatusView extends ui.passenger.DriverStatusView {

    public DriverStatusView(Context context) {
        super(context);
    }

    /** Same as bindOrder. */
    public DriverStatusView bind(Order.Data order) {
        bindOrder(order);
        return this;
    }
}
