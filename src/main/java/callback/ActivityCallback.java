package callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.driver.RouteMatchedOrdersActivity;

import java.util.List;

import adapter.LocationCallback;
import adapter.RouteMatchedOrdersCallback;
import app.activity.base.BaseActivity;
import app.activity.base.LocationActivity;

/**
 * Pull-to-refresh of the driver screens (reloads their data) and, built with a LocationActivity,
 * the location permission result of the driver home (asks for a fix once granted).
 */
public final class ActivityCallback implements SwipeRefreshLayout.OnRefreshListener,
        BaseActivity.PermissionCallback {
    public final BaseActivity activity;
    /** True for the permission callback. */
    public final boolean permission;

    public ActivityCallback(DriverMainActivity activity) {
        this.activity = activity;
        this.permission = false;
    }

    public ActivityCallback(RouteMatchedOrdersActivity activity) {
        this.activity = activity;
        this.permission = false;
    }

    public ActivityCallback(LocationActivity activity) {
        this.activity = activity;
        this.permission = true;
    }

    @Override
    public void onRefresh() {
        if (activity instanceof DriverMainActivity) {
            ((DriverMainActivity) activity).refreshData();
        } else if (activity instanceof RouteMatchedOrdersActivity) {
            RouteMatchedOrdersActivity a = (RouteMatchedOrdersActivity) activity;
            BaseActivity.api.service.getRouteOrders(a.route.id).enqueue(new RouteMatchedOrdersCallback(a, a));
        }
    }

    @Override
    public void onPermissionsResult(List<String> deniedPermissions) {
        // Without the location permission the start point stays unset.
        if (permission && deniedPermissions.isEmpty() && activity instanceof DriverMainActivity) {
            DriverMainActivity a = (DriverMainActivity) activity;
            a.requestLocation(true, true, 1000L, new LocationCallback(a));
        }
    }
}
