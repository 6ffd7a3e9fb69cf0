package ui;

import android.view.View;

import com.obvanex.carpool.api.data.Order;

import app.ui.ChatClickListener;
import app.ui.OrderCardView;

/**
 * The order card's chat icon listener under the name the driver home uses; it opens the chat
 * with the order's passenger like {@link ChatClickListener}.
 */
public final class CardClickListener implements View.OnClickListener {
    public final ChatClickListener listener;

    public CardClickListener(OrderCardView card, Order.Data order, int action) {
        listener = new ChatClickListener(card, order, action);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
