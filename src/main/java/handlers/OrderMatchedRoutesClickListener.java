package handlers;

import android.view.View;

import com.obvanex.carpool.activity.passenger.OrderMatchedRoutesActivity;
import com.obvanex.carpool.widget.CashierDesk;

import payment.PrepayCallback;

/**
 * The matched-routes screen's buttons: 0 back, 1 prepay the unpaid order, 2 close the waiting
 * tips.
 */
public final class OrderMatchedRoutesClickListener implements View.OnClickListener {
    public final OrderMatchedRoutesActivity activity;
    public final int action;

    public OrderMatchedRoutesClickListener(OrderMatchedRoutesActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                // The desk is created once and reused; its amount and order are set on each tap.
                if (activity.cashierDesk == null) {
                    activity.cashierDesk = new CashierDesk(activity);
                    activity.cashierDesk.callback = new PrepayCallback(activity);
                }
                activity.cashierDesk.prepayId = activity.order.id;
                activity.cashierDesk.setPayableAmount(activity.order.payable_amount);
                activity.cashierDesk.showDesk();
                break;
            default:
                activity.helper.hidePopup();
                break;
        }
    }
}
