/*
 * Replaces the matched-orders screen's order list with the response data and tells the list's
 * adapter to redraw.
 */
package adapter;

import android.content.Context;

import api.ApiClient.ApiCallback;

import com.obvanex.carpool.activity.driver.RouteMatchedOrdersActivity;
import com.obvanex.carpool.api.data.ListWrapper;

public class RouteMatchedOrdersCallback extends ApiCallback {
    public final RouteMatchedOrdersActivity activity;

    @Override // api.ApiClient.ApiCallback
    public void onSuccess(Object o) {
        ListWrapper result = (ListWrapper) o;
        super.onSuccess(result);
        // The activity's list field is replaced by the response's list instead of being cleared
        // and refilled.
        this.activity.orders = result.getData();
        this.activity.orderList.getAdapter().notifyDataSetChanged();
    }

    public RouteMatchedOrdersCallback(RouteMatchedOrdersActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
