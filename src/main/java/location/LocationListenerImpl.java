package location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import callback.LocationCallback;

/**
 * Passes each fix of a LocationHelper's client to a callback: onSuccess with the location, or
 * onFailure with AMap's error code and text.
 */
public final class LocationListenerImpl implements AMapLocationListener {
    public final LocationHelper helper;
    public final LocationCallback callback;

    public LocationListenerImpl(LocationHelper helper, LocationCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location.getErrorCode() != 0) {
            callback.onFailure(location.getErrorCode(), location.getErrorInfo());
        } else {
            callback.onSuccess(location);
        }
    }
}
