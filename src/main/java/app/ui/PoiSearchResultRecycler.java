/*
 * Runs place searches and holds the rows the result list shows. With an empty keyword, searchPoi
 * fills poiItems from stored history; otherwise it sends an asynchronous AMap POI query and, in
 * the callback, groups results under one main place and converts each through toSearchItem.
 * PoiResultAdapter reads poiItems directly, so each update replaces the list and then calls
 * notifyDataSetChanged. PoiSearchHistoryRecorder saves a chosen item locally and to the server.
 */
package app.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.DisplayedPoiSearchHistory;
import com.obvanex.carpool.api.data.PoiSearchHistory;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

import api.CarpoolUtils;
import app.cardcheck.BankCardUtil;
import geo.GeoUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchResultRecycler extends SlimRecyclerView {
    /**
     * Shared with PoiResultAdapter; null until the first history load or successful search, and
     * set to null again when a response has no POI list.
     */
    public List<PoiSearchItem> poiItems;
    public Context context5;
    public PoiSearchHistoryRecorder historyRecorder;
    public PoiSearchResultRecycler(Context context) {
        super(context, null);
        this.context5 = context;
        setLinearLayout();
        matchParent();
        itemFitter = new PoiResultAdapter(this);
        setAdapter(new FitterAdapter(null));
    }

    public PoiSearchResultRecycler searchPoi(String keyword, LatLonPoint location, String city) {
        // An empty keyword shows history instead of searching. With no stored history the method
        // returns early, and the previous poiItems stay on screen.
        if (BankCardUtil.isNullOrEmpty(keyword)) {
            ArrayList<DisplayedPoiSearchHistory> histories = (ArrayList<DisplayedPoiSearchHistory>) CarpoolApp.instance.dataStore.loadHistories();
            if (histories.size() == 0) {
                return this;
            }
            poiItems = new ArrayList<>();
            for (DisplayedPoiSearchHistory history : histories) {
                PoiSearchItem item = new PoiSearchItem();
                item.name = history.getAddress();
                item.snippet = history.getSnippet();
                item.location = history.getPoint();
                item.subtitle = history.getSnippet();
                item.cityName = history.getCityName();
                // History rows are type 1, which PoiResultAdapter draws from name, so no
                // highlighted title is built here.
                item.type = 1;
                poiItems.add(item);
            }
            getAdapter().notifyDataSetChanged();
            return this;
        }
        // The query needs a city, so an empty one falls back to a fixed default, while
        // setCityLimit(false) still lets results come from other cities.
        if (BankCardUtil.isNullOrEmpty(city)) {
            city = "北京市";
        }

        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setCityLimit(false);
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(context5, query);
        // Copied into a final local because city is reassigned above, and the anonymous listener
        // can only capture effectively final variables.
        final String searchCity = city;
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResults, int code) {
                // Any non-success code is ignored, leaving the current list unchanged.
                if (code == AMapException.CODE_AMAP_SUCCESS) {
                    List<PoiItem> poiItemsAmap = poiResults.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                    List<PoiSearchItem> result = null;
                    if (poiItemsAmap != null) {
                        List<PoiSearchItem> temp = new ArrayList<>();
                        String key = null;
                        PoiSearchItem rootPoiItem = null;
                        // The first POI whose title contains the keyword becomes the root; later
                        // POIs titled with the root title plus '(' become its children; all
                        // others, including POIs before the root, stay top level. For keyword
                        // 'Park' and results 'City Park', 'City Park(East Gate)', 'Park Hotel',
                        // the list becomes [City Park with child East Gate, Park Hotel]. At most
                        // 10 top-level rows are kept.
                        for (PoiItem item: poiItemsAmap) {
                            //保证拿到的结果是第一个主POI
                            if (item.getTitle().contains(keyword) && rootPoiItem == null) {
                                rootPoiItem = toSearchItem(item, location, searchCity, keyword, false);
                                rootPoiItem.children = new ArrayList<PoiSearchItem>();
                                key = item.getTitle();
                            } else if (rootPoiItem == null || key == null || !item.getTitle().startsWith(key + "(")) {
                                temp.add(toSearchItem(item, location, searchCity, keyword, false));
                            } else {
                                rootPoiItem.children.add(toSearchItem(item, location, searchCity, keyword, true));
                            }
                        }
                        if (rootPoiItem != null)
                            temp.add(0,rootPoiItem);
                        result = temp.subList(0, Math.min(temp.size(), 10));
                    }
                    poiItems = result;
                    getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();

        return this;
    }


    /**
     * Converts one AMap POI into a type 2 row with a title whose first keyword occurrence is
     * coloured. Its subtitle is built from distance and place names, and isChild switches the
     * subtitle to the bracketed part of the name.
     */
    public final PoiSearchItem toSearchItem(PoiItem item, LatLonPoint location, String city, String keyword, boolean isChild) {
        PoiSearchItem poiSearchItem = new PoiSearchItem();

        poiSearchItem.name = item.getTitle();
        poiSearchItem.location = item.getLatLonPoint();
        poiSearchItem.snippet = item.getSnippet();
        poiSearchItem.cityName = item.getCityName();
        poiSearchItem.type = 2;
        SpannableString highlightedTitle = new SpannableString(item.getTitle());
        if (item.getTitle().contains(keyword)) {
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(context5.getColor(R.color.md_blue_A100));
            highlightedTitle.setSpan(
                    highlightSpan,
                    item.getTitle().indexOf(keyword),
                    item.getTitle().indexOf(keyword) + keyword.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        poiSearchItem.highlightedTitle = highlightedTitle;
        poiSearchItem.subtitle = new String();
        if (location != null) {
            // Straight-line distance in metres divided by 1000 and printed with one decimal, so
            // 2345 m gives '2.3km | '.
            float distance = AMapUtils.calculateLineDistance(
                    GeoUtils.toLatLng(location),
                    GeoUtils.toLatLng(item.getLatLonPoint())
            ) / 1000;
            poiSearchItem.subtitle += String.format("%.1fkm | ", distance);
        }
        if (!isChild) {
            // Top-level rows from another city get a province prefix, plus the city unless it
            // equals the province; a POI in province P, city C gives 'P-C-district-snippet'.
            if (!item.getCityName().equals(city)) {
                poiSearchItem.subtitle += item.getProvinceName() + "-";
                if (!item.getProvinceName().equals(item.getCityName()))
                    poiSearchItem.subtitle += item.getCityName() + "-";
            }
            poiSearchItem.subtitle += item.getAdName();
            poiSearchItem.subtitle += "-" + item.getSnippet();
        } else {
            String s = poiSearchItem.name;
            // Child names always contain '(' because grouping required the root title followed by
            // '('; 'City Park(East Gate)' yields 'East Gate'.
            poiSearchItem.subtitle = s.substring(s.indexOf("(") + 1, s.lastIndexOf(")"));
        }
        return poiSearchItem;
    }


    /**
     * Row view with a centred title and a grey, indented subtitle; PoiResultAdapter may append a
     * child grid and track it in the view tag.
     */
    public final class PoiItemView extends SlimV {
        public Context context;
        public SlimTextView titleView;
        public SlimTextView subtitleView;
        public PoiItemView(Context context) {
            super(context, null);
            this.context = context;
            matchParent();
            titleView = new SlimTextView(context, null)
                    .setTextSizeRes(2131100079)
                    .setCenter();
            subtitleView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.main_subtitle)
                    .setTextColorRes(R.color.md_grey_500);
            addChild(titleView);
            addChild(subtitleView.setMarginTop(6).setMarginStart(24));
        }

        /** The result list this row belongs to. */
        public PoiSearchResultRecycler getOwner() {
            return PoiSearchResultRecycler.this;
        }
    }

    /**
     * record saves the item to the local history store first, then enqueues a server request with
     * stored device and token values and no callback. Any exception is only logged.
     */
    public abstract static class PoiSearchHistoryRecorder {
        public void record(PoiSearchItem item) {
            try {
                CarpoolApp app = CarpoolApp.instance;
                DisplayedPoiSearchHistory history = new DisplayedPoiSearchHistory();
                history.setAddress(item.name);
                history.setPoint(item.location);
                history.setSnippet(item.snippet);
                history.setCityName(item.cityName);
                app.dataStore.saveHistory(history);
                PoiSearchHistory request = new PoiSearchHistory();
                request.setDevice_name(app.dataStore.getDeviceName());
                request.setAccess_token(app.dataStore.getAccessToken());
                request.setUpush_device_token(app.dataStore.getUpushDeviceToken());
                request.setAddress(item.name);
                request.setPoint(CarpoolUtils.convertPoint(item.location));
                request.setSnippet(item.snippet);
                app.api.service.savePoiSearchHistory(request).enqueue(null);
            } catch (Exception e) {
                Log.e("carpool PoiSearchResultRecycler", String.valueOf(e.getMessage()));
            }
        }
    }

    public static final class PoiSearchItem {
        public String name;
        public LatLonPoint location;
        public String snippet;
        public Spannable highlightedTitle;
        public String subtitle;
        public String cityName;
        public int type; // history(1) or others(2)
        public List<PoiSearchItem> children;

        /**
         * Two items are equal when both are PoiSearchItem and have the same name; location, type
         * and children are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            PoiSearchItem object = (PoiSearchItem) obj;
            return name.equals(object.name);
        }
    }
}
