/*
 * Location observer that, on each fix it receives, draws a route on the passenger order detail
 * screen from the reported position to the order's destination point.
 */
package ui.passenger;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

import api.CarpoolUtils;
import location.LocationObserver;

/**
 * Destination location position callback.
 *
 */
public class DestinationCallback extends LocationObserver {

    /** Passenger order detail activity */
    public final PassengerOrderDetailActivity activity;

    public DestinationCallback(PassengerOrderDetailActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public void onLocation(Object o) {
        // The payload must be a map location fix, since this cast throws otherwise.
        AMapLocation l = (AMapLocation) o;
        this.activity.drawRoute(
            new LatLng(l.getLatitude(), l.getLongitude()),
            CarpoolUtils.parseLatLng(this.activity.order.getTo_point()),
            2131492869);
    }

}
