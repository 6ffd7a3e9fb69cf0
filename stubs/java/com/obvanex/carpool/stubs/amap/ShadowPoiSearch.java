package com.obvanex.carpool.stubs.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for AMap's POI search server, answering from LocalPlaces. A place matches when its
 * title or address contains the keyword (an empty one matches all). The query city keeps only that
 * city with cityLimit, otherwise puts it first. A circular bound keeps the places in range, nearest
 * first, with their distance. Paged by pageSize/pageNum. The answer comes on the main looper.
 */
@Implements(value = PoiSearch.class, isInAndroidSdk = false)
public class ShadowPoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private PoiSearch.OnPoiSearchListener listener;

    @Implementation
    protected void __constructor__(Context context, PoiSearch.Query value) {
        query = value;
    }

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener value) {
        listener = value;
    }

    @Implementation
    protected void setBound(PoiSearch.SearchBound value) {
        bound = value;
    }

    @Implementation
    protected void searchPOIAsyn() {
        int code = LocalPlaces.resultCode();
        PoiResult result = code == 1000 ? search() : null;
        PoiSearch.OnPoiSearchListener target = listener;
        if (target != null) {
            main.post(() -> target.onPoiSearched(result, code));
        }
    }

    private PoiResult search() {
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        String city = query.getCity() == null ? "" : query.getCity().trim();
        boolean circle = bound != null && bound.getCenter() != null;
        List<PoiItem> hits = new ArrayList<>();
        for (PoiItem item : LocalPlaces.all()) {
            if (!keyword.isEmpty() && !item.getTitle().contains(keyword) && !item.getSnippet().contains(keyword)) {
                continue;
            }
            if (!city.isEmpty() && query.getCityLimit() && !inCity(item, city)) {
                continue;
            }
            if (circle) {
                double distance = LocalPlaces.distance(bound.getCenter(), item.getLatLonPoint());
                if (distance > bound.getRange()) {
                    continue;
                }
                item.setDistance((int) Math.round(distance));
            }
            hits.add(item);
        }
        if (circle) {
            hits.sort(Comparator.comparingInt(PoiItem::getDistance));
        } else if (!city.isEmpty()) {
            hits.sort(Comparator.comparing(item -> inCity(item, city) ? 0 : 1));
        }
        int size = query.getPageSize() <= 0 ? 20 : query.getPageSize();
        int page = Math.max(0, query.getPageNum() - 1);
        int pages = (hits.size() + size - 1) / size;
        ArrayList<PoiItem> pageItems = new ArrayList<>(hits.subList(
                Math.min(hits.size(), page * size), Math.min(hits.size(), (page + 1) * size)));
        return PoiResult.createPagedResult(query, bound, Collections.emptyList(), Collections.emptyList(), size, pages, pageItems);
    }

    private static boolean inCity(PoiItem item, String city) {
        String name = city.replace("市", "");
        return item.getCityName().replace("市", "").equals(name) || item.getAdName().equals(city)
                || item.getProvinceName().replace("市", "").equals(name);
    }
}
