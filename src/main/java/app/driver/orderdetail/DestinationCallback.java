/*
 * Draws a route on the driver's order screen from the device's reported location to the order's
 * destination, which comes from the order's getToLatLng. It differs from CurrentLocationCallback
 * only in the end point and in the constant passed as drawRoute's third argument.
 */
package app.driver.orderdetail;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;

import callback.LocationCallback;

public class DestinationCallback extends LocationCallback {

    public final DriverOrderDetailActivity activity;

    public DestinationCallback(final DriverOrderDetailActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public void onLocation(Object result) {
        AMapLocation location = (AMapLocation) result;
        activity.drawRoute(
                new LatLng(location.getLatitude(), location.getLongitude()),
                activity.order.getToLatLng(),
                2131492869
        );
    }
}
