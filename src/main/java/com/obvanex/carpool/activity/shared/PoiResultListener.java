/*
 * Receives the result of an AMap POI search for one input field and turns it into the rows of the
 * activity's result list. The constructor captures the search point, city, keyword and target
 * input view. onPoiSearched passes them to each buildPoiEntry call and to the new PoiAdapter. On
 * success it hides the clear buttons and the empty-history hint, groups the POIs and replaces the
 * list's adapter. On failure it only logs.
 */
package com.obvanex.carpool.activity.shared;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obvanex.carpool.common.widget.base.SlimEditText;

import base.BaseActivity;

import geo.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiResultListener implements PoiSearch.OnPoiSearchListener {
    public final FromAndToInputActivity activity;
    public final LatLonPoint point;
    public final String city;
    public final String keyword;
    public final SlimEditText inputView;

    public PoiResultListener(FromAndToInputActivity activity, LatLonPoint point, String city, String keyword, SlimEditText inputView) {
        this.activity = activity;
        this.point = point;
        this.city = city;
        this.keyword = keyword;
        this.inputView = inputView;
    }

    @Override
    public void onPoiSearched(PoiResult result, int errorCode) {
        // 1000 is the AMap success code
        if (errorCode != 1000) {
            // A failed search logs the code with its message and returns, so the list keeps
            // whatever adapter it already had.
            BaseActivity.app.log(Log.ERROR, activity.logTag, errorCode, GeoUtils.errorMessage(errorCode));
            return;
        }

        activity.fromClearButton.setVisibility(View.GONE);
        activity.toClearButton.setVisibility(View.GONE);
        activity.historyEmptyHint.setVisibility(View.GONE);

        List<PoiItem> poiItems = result.getPois();
        RecyclerView resultList = activity.resultList;
        List<FromAndToInputActivity.PoiEntry> entries = null;
        if (poiItems != null) {
            ArrayList<FromAndToInputActivity.PoiEntry> tempEntries = new ArrayList<>();
            FromAndToInputActivity.PoiEntry ambiguousEntry = null;
            String ambiguousWord = null;
            // The first POI whose title contains the keyword collects the following "<title>(...)" POIs as its children
            for (PoiItem poiItem : poiItems) {
                // Example with keyword "Park" and titles "City Hall", "Park", "Park(North Gate)",
                // "Museum": "City Hall" goes to the top level, "Park" becomes the group head,
                // "Park(North Gate)" becomes its child, and "Museum" goes to the top level. The
                // list is then Park{North Gate}, City Hall, Museum. A later title that contains
                // the keyword but lacks the "Park(" prefix stays at the top level.
                if (poiItem.getTitle().contains(keyword) && ambiguousEntry == null) {
                    // Only the first matching POI becomes the group head, because ambiguousEntry
                    // is non-null after that.
                    ambiguousEntry = activity.buildPoiEntry(poiItem, point, city, keyword, false);
                    ambiguousEntry.children = new ArrayList<>();
                    ambiguousWord = poiItem.getTitle();
                } else if ((ambiguousEntry != null) && (ambiguousWord != null) && (poiItem.getTitle().startsWith(ambiguousWord + "("))) {
                    // Children are built with the last flag set to true; top-level rows and the
                    // head use false.
                    ambiguousEntry.children.add(activity.buildPoiEntry(poiItem, point, city, keyword, true));
                } else {
                    tempEntries.add(activity.buildPoiEntry(poiItem, point, city, keyword, false));
                }
            }
            if (ambiguousEntry != null) {
                // The group head is inserted at index 0, so it is always the first row even if its
                // POI came later in the results.
                tempEntries.add(0, ambiguousEntry);
            }
            // The list is capped at ten rows after the head is moved to the front, and subList
            // returns a view backed by tempEntries. A null POI list leaves entries null, and null
            // is what the adapter receives.
            entries = tempEntries.subList(0, Math.min(tempEntries.size(), 10));
        }
        // A new adapter is built for each successful search rather than updating the old one.
        RecyclerView.Adapter adapter = activity.new PoiAdapter(entries, inputView);
        resultList.setAdapter(adapter);
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {}
}
