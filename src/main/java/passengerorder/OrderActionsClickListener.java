package passengerorder;

import android.view.View;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

import ui.passenger.ButtonClickListener;

/**
 * The header's actions icon of the order detail: 0 cancel (taken), 1 cancel (released and paid),
 * 2 edit or cancel (released and unpaid).
 */
public final class OrderActionsClickListener implements View.OnClickListener {
    public final ButtonClickListener listener;

    public OrderActionsClickListener(PassengerOrderDetailActivity activity, int action) {
        this.listener = new ButtonClickListener(activity, action);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
