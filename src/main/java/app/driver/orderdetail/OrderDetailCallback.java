/*
 * Reacts to a SlimDialog being dismissed on the driver's order screen. Kind 2 shows the next
 * shared order, while kinds 0 and 1 and any other value finish the activity. Unlike
 * DialogButtonListener, it does not dismiss anything itself.
 */
package app.driver.orderdetail;

import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;

import widget.SlimDialog;

public final class OrderDetailCallback implements SlimDialog.OnDismissListener {

    public final DriverOrderDetailActivity activity;

    // Selects which action the callback performs.
    public final int kind;

    public OrderDetailCallback(DriverOrderDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismissed(SlimDialog dialog) {
        switch (kind) {
            case 2:
                activity.showNextSharedOrder();
                break;
            case 1:
            case 0:
            default:
                activity.finish();
        }
    }
}
