/*
 * Stores the driver's active order list from the server reply on the activity, redraws the list
 * and switches the route panel between its empty and content states.
 */
package adapter;

import android.content.Context;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.api.data.ListWrapper;

import api.ApiClient.ApiCallback;

public class OrderListCallback extends ApiCallback {
    public final DriverMainActivity activity;

    @Override
    public void onSuccess(Object result) {
        ListWrapper wrapper = (ListWrapper) result;
        super.onSuccess(wrapper);
        // Each reply replaces the whole list rather than merging it. Because size() is called
        // next, getData must not return null.
        activity.activeOrders = wrapper.getData();
        // The rows are redrawn for an empty list too, so a finished last order leaves the screen.
        if (activity.activeOrders.size() == 0) {
            activity.activeOrderList.getAdapter().notifyDataSetChanged();
            activity.routeEmptyView.showEmpty();
        } else {
            activity.activeOrderList.getAdapter().notifyDataSetChanged();
            activity.routeEmptyView.showContent();
        }
    }

    public OrderListCallback(DriverMainActivity mainActivity, Context context) {
        super(context);
        activity = mainActivity;
    }
}
