package app.activity.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;

import api.CarpoolUtils;

import app.GlobalState;

import geo.GeoUtils;

import callback.LocationCallback;

/**
 * Passes AMap location updates to a LocationCallback, filling in a nearby place name when the fix
 * has no AOI name.
 */
public final class LocationListenerAdapter implements AMapLocationListener {

    public final LocationActivity activity;

    public final LocationCallback callback;

    public final boolean onceLocation;
    public final boolean needAddress;

    public LocationListenerAdapter(LocationActivity activity,
            LocationCallback callback, boolean onceLocation, boolean needAddress) {
        this.activity = activity;
        this.callback = callback;
        this.onceLocation = onceLocation;
        this.needAddress = needAddress;
    }

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() != 0) {
            callback.onFailure(
                    aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
        } else {
            LatLonPoint point = new LatLonPoint(
                    aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // The shared current position is updated on every successful fix, including the ones
            // that go on to the POI lookup.
            GlobalState.currentPosition = CarpoolUtils.formatLatLon(point);
            GeoUtils.lastLocation = point;
            // Without an AOI name, a nearby POI is looked up, but only for a
            // single location request that needs an address.
            if (aMapLocation.getAoiName().isEmpty()
                    && onceLocation && needAddress) {
                // Searches within 100 m; the callback is called later from the search, not here.
                activity.searchNearbyPoi(point, 100,
                        new PoiLocationCallback(activity, aMapLocation, callback));
            } else {
                callback.onSuccess(aMapLocation);
            }
        }
    }

}
