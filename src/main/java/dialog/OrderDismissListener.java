package dialog;

import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;

import widget.SlimDialog;

/**
 * Closing "乘客行程有变" on the driver's trip screen: the screen closes.
 */
public final class OrderDismissListener implements SlimDialog.OnDismissListener {
    public final DriverOrderDetailActivity.ConfirmCallback callback;

    public OrderDismissListener(DriverOrderDetailActivity.ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismissed(SlimDialog popup) {
        callback.activity.finish();
    }
}
