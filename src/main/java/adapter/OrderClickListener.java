/*
 * Handles taps on a driver order row. Code 0 shows the order in a detail view kept on the
 * activity. Any other code opens the order detail the way a notification would, passing null as
 * the second argument.
 */
package adapter;

import android.view.View;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.api.data.Order;

import app.order.ui2.OrderDetailView;

public final class OrderClickListener implements View.OnClickListener {
    public final int action;
    public final DriverMainActivity.OrderAdapter holder;
    public final Order.Data order;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                DriverMainActivity.OrderAdapter adapter = this.holder;
                Order.Data data = this.order;
                DriverMainActivity activity = adapter.activity;
                // The detail view is created on the first tap only and kept on the activity, so
                // later taps rebind that same view to another order.
                if (activity.pageAdapter == null) {
                    activity.pageAdapter = new OrderDetailView(activity);
                }
                OrderDetailView detailView = activity.pageAdapter;
                detailView.bindOrder(data);
                detailView.showDialog();
                break;
            }
            default: {
                DriverMainActivity.OrderAdapter adapter = this.holder;
                Order.Data data = this.order;
                adapter.activity.openOrderDetailFromNotification(data, null);
                break;
            }
        }
    }

    /**
     * The code is stored as given; only 0 has its own case.
     */
    public OrderClickListener(DriverMainActivity.OrderAdapter adapter, Order.Data data, int i) {
        action = i;
        holder = adapter;
        order = data;
    }
}
