package adapter;

import android.content.DialogInterface;

import app.cancelorder.OrderTrackingActivity;

/**
 * The action sheet's "取消行程" of a taken order: handled by DialogClickListener, which shows the
 * cancel confirmation for the screen's order.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final DialogClickListener listener;

    public CancelDialogListener(OrderTrackingActivity activity) {
        this.listener = new DialogClickListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, which);
    }
}
