package search;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;

/**
 * A route search listener for drive and walk searches only: bus and ride results are ignored.
 */
public abstract class DriveWalkSearchListener implements RouteSearch.OnRouteSearchListener {

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int code) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int code) {
    }
}
