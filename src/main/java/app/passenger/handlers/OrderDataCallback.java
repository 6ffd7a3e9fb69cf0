package app.passenger.handlers;

import android.content.Context;
import android.view.View;

import com.obvanex.carpool.activity.passenger.OrderMatchedRoutesActivity;
import api.ApiClient;
import com.obvanex.carpool.api.data.Order;
import app.GlobalState;
import app.activity.base.BaseActivity;
import app.util.stack.DateHelper;

/**
 * Loads the order behind the matched-routes screen and stores it on both the activity and
 * GlobalState.
 */
public class OrderDataCallback extends ApiClient.ApiCallback {
    public final OrderMatchedRoutesActivity activity;

    public OrderDataCallback(OrderMatchedRoutesActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        Order.Data data = (Order.Data) o;
        super.onSuccess(data);
        activity.order = data;
        GlobalState.order = data;

        // Only an order still in the "released" state keeps this screen open; any other state
        // closes the activity. A null state would throw here.
        if (data.state.equals("released")) {
            activity.statusText.setText2(DateHelper.isSameDay(activity.order.from_at)
                    ? "预约出发时间半小时前为车主接单高峰期"
                    : "隔日订单，晚上10点后为车主接单高峰期");
            activity.emptyLayout.setVisibility(activity.order.is_payed ? View.GONE : View.VISIBLE);

            // Matched routes are requested only after the order is stored on the activity, because
            // the routes callback and later invites read activity.order.
            // The matched routes are read here, so they are asked for (not the order again).
            BaseActivity.apiClient.apiService.getMatchedRoutes(activity.order.id).enqueue(new MatchedRoutesCallback(activity, activity));
        } else {
            activity.finish();
        }
    }
}
