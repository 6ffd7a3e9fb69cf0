package ui.passenger;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

import location.LocationObserver;
import app.activity.base.ApiService;

/**
 * Location callback.
 *
 */
public class LocationCallback extends LocationObserver {

    /** Passenger order detail activity */
    public final PassengerOrderDetailActivity activity;

    public LocationCallback(PassengerOrderDetailActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public void onLocation(Object o) {
        // Fetch the driver location; when it arrives, the route is highlighted.
        ApiService.instance.passenger
            .getDriverLocation(this.activity.order.id, Boolean.TRUE)
            .enqueue(new StartPointCallback(this, this.activity));
    }

}
