/*
 * Timer task that, on each run, asks the API for the driver's location on the activity's order.
 * When the reply arrives, it draws a route through the activity from that location to the order's
 * pickup point.
 */
package ui.passenger;

import api.ApiClient;
import api.CarpoolUtils;

import com.amap.api.maps.model.LatLng;
import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;
import com.obvanex.carpool.api.data.LocationPoint;

import java.util.TimerTask;

import app.activity.base.BaseActivity;

/**
 * Refresh driver location task.
 *
 */
public class LocationRefreshTask extends TimerTask {

    /** Owner passenger order detail activity */
    public final PassengerOrderDetailActivity activity;

    public LocationRefreshTask(PassengerOrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // The timer thread only queues the request; the route is drawn later, in the callback.
        BaseActivity.apiClient.apiService
            .getDriverLocation(this.activity.order.id, Boolean.TRUE)
            .enqueue(new ApiClient.ApiCallback(this.activity) {
                @Override
                public void onSuccess(Object o) {
                    LocationPoint v = (LocationPoint) o;
                    // The base success handling runs before the route is drawn.
                    super.onSuccess(v);
                    LatLng start = CarpoolUtils.parseLatLng(v.getPoint());
                    // The end point is the order's from_point, so the line runs from the driver to
                    // the pickup, while DestinationCallback routes to to_point.
                    LatLng end = CarpoolUtils.parseLatLng(activity.order.getFrom_point());
                    activity.drawRoute(start, end, 2131492871);
                }
            });
    }

}
