package app.activity.base;

import android.os.Bundle;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import callback.LocationCallback;

import geo.GeoUtils;

/**
 * Provides helpers for getting the current location from AMap.
 */
public abstract class LocationActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    public AMapLocationClient locationClient;

    public AMapLocationClientOption locationOption;

    public AMapLocationListener locationListener;

    public LocationActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    }

    /**
     * Stops locating.
     */
    @Override
    public void onDestroy() {
        // Stops location updates so the client does not keep delivering to a destroyed activity.
        super.onDestroy();
        locationClient.stopLocation();
    }

    /**
     * Requesting for a location information from AMap.
     */
    public void requestLocation(boolean onceLocation,
            boolean needAddress, long intervalMs, LocationCallback callback) {
        // Stop any previous location request.
        locationClient.stopLocation();

        locationOption.setOnceLocation(onceLocation);
        locationOption.setNeedAddress(needAddress);
        locationOption.setInterval(intervalMs);
        locationClient.setLocationOption(locationOption);

        // The old listener is removed first, so a callback left over from an earlier request never
        // fires.
        if (locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
        }
        locationListener = new LocationListenerAdapter(this,
                callback, onceLocation, needAddress);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * Finds POIs within rangeMeters of the point and hands the PoiResult to the callback. When
     * nothing is found, one item built by reverse geocoding is added, so on success the list is
     * never empty.
     */
    public void searchNearbyPoi(LatLonPoint point,
            int rangeMeters, LocationCallback callback) {
        // Empty query strings: the search is limited only by the bound set next.
        PoiSearch poiSearch = new PoiSearch(
                this, new PoiSearch.Query("", "", ""));
        poiSearch.setBound(new PoiSearch.SearchBound(point, rangeMeters));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                    callback.onFailure(rCode, GeoUtils.getErrorMessage(rCode));
                } else {
                    if (result.getPois().size() == 0) {
                        searchRegeoPoi(point, new LocationCallback(3) {
                            @Override
                            public void onSuccess(Object object) {
                                RegeocodeResult regeocodeResult =
                                        (RegeocodeResult) object;
                                PoiItem p = new PoiItem("", point,
                                        GeoUtils.formatAddress(
                                        regeocodeResult.getRegeocodeAddress()), "");
                                p.setCityName(regeocodeResult
                                        .getRegeocodeAddress().getCity());
                                // Adds to the result's own list so callers see one item with the
                                // address and city.
                                result.getPois().add(p);

                                callback.onSuccess(result);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                callback.onFailure(code, msg);
                            }
                        });
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Reverse geocodes the point within 100 m using AMap coordinates; the RegeocodeResult is
     * passed to the callback.
     */
    private void searchRegeoPoi(LatLonPoint point,
            LocationCallback callback) {
        // Falls back to reverse geocoding the point.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        RegeocodeQuery query = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);

        geocoderSearch.setOnGeocodeSearchListener(
                new RegeocodeListener(this, callback));

        geocoderSearch.getFromLocationAsyn(query);
    }

}
