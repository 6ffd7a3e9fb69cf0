/*
 * When a location result arrives, confirms pickup of the screen's order with the server. The reply
 * goes to LocationPointCallback, which draws the highlighted route. The request sends the order id
 * with Boolean.TRUE, and the activity serves as the callback's context.
 */
package app.driver.orderdetail;

import com.amap.api.location.AMapLocation;
import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;

import base.BaseActivity;
import callback.LocationCallback;

public class PickupStatusCallback extends LocationCallback {

    public final DriverOrderDetailActivity activity;

    public PickupStatusCallback(final DriverOrderDetailActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public void onLocation(Object result) {
        AMapLocation location = (AMapLocation) result;
        BaseActivity.dependencies.apiService.confirmPickup(activity.order.id, Boolean.TRUE)
                .enqueue(new LocationPointCallback(this, activity));
    }
}
