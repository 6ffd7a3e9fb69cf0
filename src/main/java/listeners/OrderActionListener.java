package listeners;

import android.view.View;

import com.obvanex.carpool.api.data.Order;

import adapter.ClickDispatcher;
import app.trip.TripStartPage;
import passengerorder.OrderDetailView;
import ui.passenger.BoardingOrderView;

/**
 * The order detail panels' actions, handled by ClickDispatcher: the released panel's price
 * detail, the on-board panel's arrival and the safety sheet's recording switch.
 */
public final class OrderActionListener implements View.OnClickListener {
    public final ClickDispatcher dispatcher;

    public OrderActionListener(OrderDetailView host, Order.Data order) {
        this.dispatcher = new ClickDispatcher(host, order);
    }

    public OrderActionListener(BoardingOrderView host, Order.Data order) {
        this.dispatcher = new ClickDispatcher(host, order);
    }

    public OrderActionListener(TripStartPage host, Order.Data order) {
        this.dispatcher = new ClickDispatcher(host, order);
    }

    @Override
    public void onClick(View v) {
        dispatcher.onClick(v);
    }
}
