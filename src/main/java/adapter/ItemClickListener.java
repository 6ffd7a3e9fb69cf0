package adapter;

import android.view.View;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;

/**
 * Row click of the driver home lists: a route opens its matched orders, an active order opens
 * the trip screen. It hands the click to {@link ClickDispatcher} with the list's kind.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ClickDispatcher dispatcher;

    public ItemClickListener(DriverMainActivity.DriverRouteItemListener host, Route.Data route) {
        dispatcher = new ClickDispatcher(host, route);
    }

    public ItemClickListener(DriverMainActivity.DriverOrderItemListener host, Order.Data order) {
        dispatcher = new ClickDispatcher(host, order);
    }

    public ItemClickListener(DriverMainActivity.DriverRouteItemHolder host, Route.Data route) {
        dispatcher = new ClickDispatcher(host, route);
    }

    @Override
    public void onClick(View v) {
        dispatcher.onClick(v);
    }
}
