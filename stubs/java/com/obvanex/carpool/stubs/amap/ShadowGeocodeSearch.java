package com.obvanex.carpool.stubs.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for AMap's reverse-geocoding server, answering from LocalPlaces: the address is the
 * nearest place's, the pois are the places within the query radius, nearest first. The answer
 * comes on the main looper.
 */
@Implements(value = GeocodeSearch.class, isInAndroidSdk = false)
public class ShadowGeocodeSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private GeocodeSearch.OnGeocodeSearchListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener value) {
        listener = value;
    }

    @Implementation
    protected void getFromLocationAsyn(RegeocodeQuery query) {
        int code = LocalPlaces.resultCode();
        RegeocodeResult result = code == 1000 ? new RegeocodeResult(query, regeocode(query)) : null;
        GeocodeSearch.OnGeocodeSearchListener target = listener;
        if (target != null) {
            main.post(() -> target.onRegeocodeSearched(result, code));
        }
    }

    static RegeocodeAddress regeocode(RegeocodeQuery query) {
        List<PoiItem> all = LocalPlaces.all();
        for (PoiItem item : all) {
            item.setDistance((int) Math.round(LocalPlaces.distance(query.getPoint(), item.getLatLonPoint())));
        }
        all.sort(Comparator.comparingInt(PoiItem::getDistance));
        RegeocodeAddress address = new RegeocodeAddress();
        List<PoiItem> near = new ArrayList<>();
        for (PoiItem item : all) {
            if (item.getDistance() <= query.getRadius()) {
                near.add(item);
            }
        }
        address.setPois(near);
        if (!all.isEmpty()) {
            PoiItem nearest = all.get(0);
            address.setProvince(nearest.getProvinceName());
            address.setCity(nearest.getCityName());
            address.setDistrict(nearest.getAdName());
            address.setFormatAddress(nearest.getProvinceName()
                    + (nearest.getCityName().equals(nearest.getProvinceName()) ? "" : nearest.getCityName())
                    + nearest.getAdName() + nearest.getSnippet());
        }
        return address;
    }
}
