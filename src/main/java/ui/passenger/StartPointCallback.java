/*
 * API callback for the driver-location request that LocationCallback issues. On success it
 * highlights a route through that callback's activity from GlobalState.currentPosition to the
 * returned driver point.
 */
package ui.passenger;

import android.content.Context;

import api.ApiClient;
import api.CarpoolUtils;
import app.GlobalState;

import com.obvanex.carpool.api.data.LocationPoint;

/**
 * Start point callback.
 *
 */
public class StartPointCallback extends ApiClient.ApiCallback {

    public final LocationCallback owner;

    public StartPointCallback(LocationCallback callback, Context context) {
        super(context);
        this.owner = callback;
    }

    @Override
    public void onSuccess(Object o) {
        // The reply must be a LocationPoint, and the base success handling runs before drawing.
        LocationPoint v = (LocationPoint) o;
        super.onSuccess(v);
        this.owner.activity.drawHighlightRoute(
            CarpoolUtils.parseLatLng(GlobalState.currentPosition),
            CarpoolUtils.parseLatLng(v.getPoint()));
    }

}
