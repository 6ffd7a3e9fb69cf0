/*
 * Opens the chat screen for an order card's passenger. A click stores the passenger's id in shared
 * global state, then starts the chat activity from the card's context.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.activity.base.BaseActivity;
import com.obvanex.carpool.activity.message.ChatActivity;
import com.obvanex.carpool.api.data.Order;
import app.GlobalState;

public final class ChatClickListener implements View.OnClickListener {

    public final OrderCardView card;

    public final Order.Data order;

    public final int action;

    public ChatClickListener(OrderCardView v, Order.Data order, int action) {
        this.action = action;
        this.card = v;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 and every other value fall into the same branch, so the stored action never
        // changes what a click does.
        switch (action) {
            case 0:
            default:
                OrderCardView card = this.card;
                Order.Data order = this.order;
                Context context = card.context;
                // The chat screen is started only through a BaseActivity; if the card's context is
                // anything else, the click does nothing.
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    // The id is set before the start request, so the shared value is in place when
                    // the chat screen is launched.
                    GlobalState.chatUserId = order.getPassenger().getId();
                    activity.startActivity(new Intent(card.context, ChatActivity.class));
                }

                break;
        }
    }
}
