/*
 * Handles a dialog button press on the driver's order screen; the kind fixed at construction
 * decides the outcome. Kind 2 moves on to the next shared order and dismisses the dialog, while
 * every other kind finishes the activity.
 */
package app.driver.orderdetail;

import android.content.DialogInterface;

import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final DriverOrderDetailActivity activity;

    // Selects which action a click performs.
    public final int kind;

    public DialogButtonListener(DriverOrderDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kinds 0 and 1 share the default branch, so any unlisted kind value also finishes the
        // activity.
        switch (kind) {
            case 2:
                activity.showNextSharedOrder();
                dialog.dismiss();
                break;
            case 1:
            case 0:
            default:
                activity.finish();
        }
    }
}
