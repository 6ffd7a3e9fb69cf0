package route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

import callback.LocationCallback;

/**
 * One drive route search: set strategy, fromAndTo and passedPoints, then search; the callback
 * gets the DriveRouteResult on success (AMap code 1000) or the code on failure.
 */
public class RouteQuery {
    public final Context context;
    public int strategy;
    public RouteSearch.FromAndTo fromAndTo;
    public List<LatLonPoint> passedPoints;

    public RouteQuery(Context context) {
        this.context = context;
    }

    public void search(LocationCallback callback) {
        RouteSearch routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code) {
                if (code == 1000) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(code, "drive route search failed");
                }
            }

            @Override
            public void onBusRouteSearched(BusRouteResult result, int code) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int code) {
            }
        });
        routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(
                fromAndTo, strategy, passedPoints, null, ""));
    }
}
