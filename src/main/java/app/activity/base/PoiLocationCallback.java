package app.activity.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import callback.LocationCallback;

/**
 * Copies the first POI's title and city into the AMap location before passing it on.
 */
public class PoiLocationCallback extends LocationCallback {

    public final AMapLocation location;

    public final LocationCallback callback;

    public PoiLocationCallback(LocationActivity activity,
            AMapLocation location, LocationCallback callback) {
        super(3);
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        // Relies on searchNearbyPoi always giving a non-empty list on success.
        PoiItem item = ((PoiResult) object).getPois().get(0);
        location.setAoiName(item.getTitle());
        location.setCity(item.getCityName());

        callback.onSuccess(location);
    }

    @Override
    public void onFailure(int code, String message) {
        callback.onFailure(code, message);
    }

}
