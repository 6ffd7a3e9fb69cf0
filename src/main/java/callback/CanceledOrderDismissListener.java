package callback;

import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;
import com.obvanex.carpool.api.data.Order;

import widget.SlimDialog;

/**
 * Closing "成功取消该订单" on a shared trip: takes the canceled order out of the trip and shows
 * the next one.
 */
public final class CanceledOrderDismissListener implements SlimDialog.OnDismissListener {
    public final DriverOrderDetailActivity.CancelCallback callback;
    public final Order.Data order;

    public CanceledOrderDismissListener(DriverOrderDetailActivity.CancelCallback callback, Order.Data order) {
        this.callback = callback;
        this.order = order;
    }

    @Override
    public void onDismissed(SlimDialog popup) {
        callback.onOrderCancelled(order);
    }
}
