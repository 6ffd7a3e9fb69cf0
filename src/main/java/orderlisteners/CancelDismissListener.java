package orderlisteners;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

import widget.SlimDialog;

/**
 * Closing the cancelled order's view closes the order detail, since the order is over.
 */
public final class CancelDismissListener implements SlimDialog.OnDismissListener {
    public final PassengerOrderDetailActivity activity;

    public CancelDismissListener(PassengerOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(SlimDialog popup) {
        activity.finish();
    }
}
