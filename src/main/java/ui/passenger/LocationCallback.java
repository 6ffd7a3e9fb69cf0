package ui.passenger;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

import location.LocationObserver;
import app.activity.base.BaseActivity;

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
        BaseActivity.apiClient.apiService
            .getDriverLocation(this.activity.order.id, Boolean.TRUE)
            .enqueue(new StartPointCallback(this, this.activity));
    }

}
