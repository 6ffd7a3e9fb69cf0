/*
 * Handles the driver main screen's route list response by splitting the routes into two lists held
 * on the activity. It then shows or hides each list's empty view and refreshes the matching
 * adapter. Both lists are cleared and refilled in place before either adapter is notified.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient.ApiCallback;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Route;

import java.util.Objects;

public class DriverMainRoutesCallback extends ApiCallback {
    public final DriverMainActivity activity;

    @Override // api.ApiClient.ApiCallback
    @SuppressLint("NotifyDataSetChanged")
    public void onSuccess(Object o) {
        ListWrapper result = (ListWrapper) o;
        super.onSuccess(result);
        // A null response or null data leaves both lists and their views untouched, because the
        // clearing happens only after this check.
        if (result == null || result.getData() == null) {
            return;
        }
        // Clearing first keeps a repeated response from adding the same routes twice.
        activity.commonRoutes.clear();
        activity.pendingRoutes.clear();
        // Routes without a frequency go to the first list, the others to the second
        for (Object item : result.getData()) {
            Route.Data route = (Route.Data) item;
            (TextUtils.isEmpty(route.frequency) ? activity.commonRoutes : activity.pendingRoutes).add(route);
        }
        // Example: three routes that all have a frequency leave commonRoutes at size 0, so its
        // empty view shows while pendingRoutes holds all three.
        if (activity.commonRoutes.size() == 0) {
            activity.commonRouteEmptyView.showEmpty();
        } else {
            activity.commonRouteEmptyView.hideEmpty();
        }
        RecyclerView.Adapter adapter = activity.commonRouteList.getAdapter();
        // Throws if the list has no adapter attached yet. The carousel below is checked the same
        // way.
        Objects.requireNonNull(adapter);
        adapter.notifyDataSetChanged();
        if (activity.pendingRoutes.size() == 0) {
            activity.matchedEmptyView.showNoMatch();
        } else {
            activity.matchedEmptyView.hideNoMatch();
        }
        RecyclerView.Adapter adapter2 = activity.routeCarousel.getAdapter();
        Objects.requireNonNull(adapter2);
        adapter2.notifyDataSetChanged();
    }

    public DriverMainRoutesCallback(DriverMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
