/*
 * Handles a tap on an entry in the more-matched-orders list, with one of two actions chosen by the
 * int given at construction. Code 0 shows the order in a popup detail view kept on the activity.
 * Any other code opens the order through the activity's openOrderDetailFromNotification, with null
 * as the second argument.
 */
package adapter;

import android.view.View;

import app.order.ui2.OrderDetailView;

import com.obvanex.carpool.activity.driver.MoreMatchedOrdersActivity;
import com.obvanex.carpool.activity.driver.MoreMatchedOrdersActivity.MoreMatchedOrdersAdapter;
import com.obvanex.carpool.api.data.Order;

public final class MoreMatchedOrdersClickListener implements View.OnClickListener {
    /**
     * 0 opens the popup; any other value opens the order detail.
     */
    public final int action;
    public final MoreMatchedOrdersAdapter adapter;
    public final Order.Data order;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MoreMatchedOrdersActivity activity = this.adapter.activity;
                // The detail view is created on first use and reused afterwards
                if (activity.orderDetailView == null) {
                    // Created lazily with the activity as its context and stored on the activity,
                    // so every listener in the list shares one view.
                    activity.orderDetailView = new OrderDetailView(activity);
                }
                // The order is bound before showPopup, so the popup shows this entry and not the
                // one shown last time.
                activity.orderDetailView.bindOrder(this.order);
                activity.orderDetailView.showPopup();
                return;
            default:
                this.adapter.activity.openOrderDetailFromNotification(this.order, null);
                return;
        }
    }

    public MoreMatchedOrdersClickListener(MoreMatchedOrdersAdapter adapter, Order.Data order, int i) {
        this.action = i;
        this.adapter = adapter;
        this.order = order;
    }
}
