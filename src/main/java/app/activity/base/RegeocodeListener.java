package app.activity.base;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import callback.LocationCallback;

import geo.GeoUtils;

/**
 * Passes the reverse geocode result or a mapped error message to the callback; the activity
 * argument is not kept.
 */
public class RegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {

    public final LocationCallback callback;

    public RegeocodeListener(LocationActivity activity,
            LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            callback.onFailure(rCode, GeoUtils.getErrorMessage(rCode));
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

}
