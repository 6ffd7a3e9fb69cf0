/*
 * Handles taps inside the passenger order detail dialogs, and the action code set at construction
 * picks the step. Codes 1 and 2 replace the current dialog with a confirmation dialog whose
 * positive button carries a new listener with code 3 or 4, so cancelling takes two taps. Code 0
 * opens the edit flow, and code 3, 4 or any other value cancels the activity's order.
 */
package ui.passenger;

import android.content.DialogInterface;

import app.ui.ConfirmDialog;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final PassengerOrderDetailActivity activity;
    public final int action;

    public DialogClickListener(PassengerOrderDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: // Edit itinerary
                this.activity.editOrder(this.activity.order);
                dialog.dismiss();
                break;
            case 1: // Cancel itinerary
                // The current dialog is dismissed before the confirmation is shown, so the two are
                // never on screen together.
                dialog.dismiss();
                ConfirmDialog d = new ConfirmDialog(this.activity);
                d.messageView
                    .text("确认取消行程吗？若行程有变，可以选择修改行程。")
                    .centerText();
                d.setPositive("确认", new DialogClickListener(this.activity, 3));
                // Only the positive button leads to a cancel; the negative one gets no listener.
                d.setNegative("再想想", null);
                d.show();
                break;
            case 2: // Cancel itinerary order
                dialog.dismiss();
                ConfirmDialog d2 = new ConfirmDialog(this.activity);
                d2.messageView
                    .text("确认取消行程吗？若行程有变，可以选择修改行程。")
                    .centerText();
                // The message matches action 1, but the button labels are passed as int
                // identifiers rather than text, and confirming leads to action 4.
                d2.setPositive(2131689524, new DialogClickListener(this.activity, 4));
                d2.setNegative(2131689679, null);
                d2.show();
                break;
            case 3:
                this.activity.cancelOrder(this.activity.order, null);
                dialog.dismiss();
                break;
            default:
                this.activity.cancelOrder(this.activity.order, null);
                dialog.dismiss();
                break;
        }
    }

}
