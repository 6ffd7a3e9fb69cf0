/*
 * Draws a route on the driver's order screen from the device's reported location to the order's
 * pickup point. The result is cast to AMapLocation, and the pickup point comes from parsing the
 * order's from_point string with CarpoolUtils.parseLatLng.
 */
package app.driver.orderdetail;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;

import api.CarpoolUtils;
import callback.LocationCallback;

public class CurrentLocationCallback extends LocationCallback {

    public final DriverOrderDetailActivity activity;

    public CurrentLocationCallback(final DriverOrderDetailActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public void onLocation(Object result) {
        AMapLocation location = (AMapLocation) result;
        activity.drawRoute(
                new LatLng(location.getLatitude(), location.getLongitude()),
                CarpoolUtils.parseLatLng(activity.order.getFrom_point()),
                2131492871
        );
    }
}
