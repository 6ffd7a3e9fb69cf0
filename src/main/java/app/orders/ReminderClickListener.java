/*
 * Handles two kinds of taps on a CancelOrderCard. Kind 0 shows a two-second toast, then disables
 * the card's action button and changes its label. Any other kind opens a CancelConfirmView for the
 * card's current order.
 */
package app.orders;

import android.view.View;

import com.obvanex.carpool.widget.ButtonText;

import app.order.ui.CancelConfirmView;
import app.ui.SlimToast;

public final class ReminderClickListener implements View.OnClickListener {

    public final int kind;

    public final CancelOrderCard card;

    public ReminderClickListener(CancelOrderCard card, int kind) {
        this.kind = kind;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                SlimToast toast = new SlimToast(card.getContext());
                toast.message = "已向用户发送了提醒信息";
                toast.duration(2000);
                toast.showToast();

                ButtonText button = card.actionButton;
                // Disabling the button after the reminder prevents it from being pressed again on
                // this card.
                button.setDisabled();
                button.setLabel("已提醒乘客支付车费");
                return;
            }
            default: {
                CancelConfirmView dialog = new CancelConfirmView(card.getContext());
                // card.order is read at click time, so it reflects the most recent assignment, and
                // it is passed as null if the field was never set.
                dialog.setOrder(card.order);
                dialog.open();
                return;
            }
        }
    }
}
