package adapter;

import android.content.DialogInterface;

import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;
import com.obvanex.carpool.api.data.Order;

/**
 * Button of "成功取消该订单" on a shared trip: takes the canceled order out of the trip, shows the
 * next one and closes the dialog.
 */
public final class CanceledOrderButtonListener implements DialogInterface.OnClickListener {
    public final DriverOrderDetailActivity.CancelCallback callback;
    public final Order.Data order;

    public CanceledOrderButtonListener(DriverOrderDetailActivity.CancelCallback callback, Order.Data order) {
        this.callback = callback;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onOrderCancelled(order);
        dialog.dismiss();
    }
}
