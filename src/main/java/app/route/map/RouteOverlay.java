/*
 * Draws one route on an AMap map: the fields hold the endpoints, via points, line style, marker
 * icons and route type. searchRoute starts an asynchronous drive or walk search, and its listener
 * copies the first path's step polylines into routePoints. It also replaces startPoint and
 * endPoint with the positions the search returns, then calls drawRoute. drawRoute removes the
 * previous line and markers and adds new ones, keeping them in routeLine, startMarker and
 * endMarker so that clearOverlays can remove them later. startPoint and endPoint must be set
 * before searchRoute.
 */
package app.route.map;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

import geo.GeoUtils;
import search.DriveWalkSearchListener;

public class RouteOverlay {
    public Context context;
    public RouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * Filled only by the search listener and read by drawRoute for both the line and the camera
     * bounds.
     */
    public List<LatLonPoint> routePoints = new ArrayList<>();
    // 起点
    public LatLng startPoint;
    // 终点
    public LatLng endPoint;
    // 自定义线段纹理
    public int customTextureRes = 0;
    // 线段颜色
    public int lineColor = 0;
    // Draws the line in lineColor, without the custom texture.
    public boolean useLineColor = false;
    // 是否是虚线（默认是 false）
    public boolean dottedLine = false;
    // 线段宽度（设置为0则不画路线）
    public int lineWidth = 25;
    // 起点图标Res id
    public int startMarkerIconRes = 0;
    // 终点图标Res id
    public int endMarkerIconRes = 0;
    // 路线规划类型（默认是驾车）
    public int routeType = 1;
    // 规划模式
    public int routeStrategy = 2;
    // 途经点
    public List<LatLonPoint> viaPoints = new ArrayList<>();

    /**
     * Objects added to the map by the last drawRoute, kept so the next draw or clearOverlays can
     * remove them.
     */
    public Polyline routeLine;
    public Marker startMarker;
    public Marker endMarker;
    public List<Marker> extraMarkers = new ArrayList<>();

    /**
     * Throws on missing endpoints or map; a lineWidth of 0 removes the drawn objects and skips the
     * search altogether.
     */
    public void searchRoute(AMap aMap, boolean zoomTo) {

        if (startPoint == null || endPoint == null) {
            throw new IllegalArgumentException("startPosition and endPosition should not be null.");
        }

        if (aMap == null) {
            throw new IllegalArgumentException("aMap should not be null.");
        }

        if (lineWidth == 0) {
            clearOverlays();
            return;
        }

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                GeoUtils.toLatLonPoint(startPoint),
                GeoUtils.toLatLonPoint(endPoint)
        );
        RouteSearch routeSearch = new RouteSearch(context);
        // One listener serves both kinds of search; each callback ignores results whose kind does
        // not match routeType as it is when the result arrives.
        routeSearch.setRouteSearchListener(new DriveWalkSearchListener() {
            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                if (routeType != 2)
                    return;
                // Any code other than 1000 is logged with GeoUtils' message and nothing is
                // redrawn, so the previous overlays stay on the map.
                if (i != 1000) {
                    Log.e("RouteOverlap", "code: " + i + "\nmessage: " + GeoUtils.errorMessage(i));
                    return;
                }
                if (walkRouteResult.getPaths() == null
                        || walkRouteResult.getPaths().get(0) == null) {
                    throw new RuntimeException("AMap success with empty walk path, WTF!");
                }
                // The endpoints are replaced by the positions the search returns, so the markers
                // drawn next sit at those positions rather than at the ones requested.
                startPoint = GeoUtils.toLatLng(walkRouteResult.getStartPos());
                endPoint = GeoUtils.toLatLng(walkRouteResult.getTargetPos());
                // Parse routes
                WalkPath walkPath = walkRouteResult.getPaths().get(0);
                List<WalkStep> steps = walkPath.getSteps();
                // Cleared before appending so that points from an earlier search are not joined to
                // the new path.
                routePoints.clear();
                for (WalkStep step : steps) {
                    routePoints.addAll(step.getPolyline());
                }
                drawRoute(RouteOverlay.this, aMap, zoomTo);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                if (routeType != 1)
                    return;
                if (i != 1000) {
                    Log.e("RouteOverlap", "code: " + i + "\nmessage: " + GeoUtils.errorMessage(i));
                    return;
                }
                if (driveRouteResult.getPaths() == null
                        || driveRouteResult.getPaths().get(0) == null) {
                    throw new RuntimeException("AMap success with empty drive path, WTF!");
                }

                // Same handling as the walk case: the first drive path's step polylines are joined
                // in order into one point list.
                startPoint = GeoUtils.toLatLng(driveRouteResult.getStartPos());
                endPoint = GeoUtils.toLatLng(driveRouteResult.getTargetPos());

                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                List<DriveStep> steps = drivePath.getSteps();
                routePoints.clear();
                for (DriveStep step : steps) {
                    routePoints.addAll(step.getPolyline());
                }
                drawRoute(RouteOverlay.this, aMap, zoomTo);
            }

        });
        // A routeType other than 1 or 2 starts no search, so nothing is drawn.
        if (routeType == 1) {
            // Via points are passed with the chosen strategy; the last two arguments are left
            // empty, so the search is given no areas or road to avoid.
            routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(
                    fromAndTo, routeStrategy, viaPoints, null, ""));
        } else if (routeType == 2) {
            routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
        }
    }

    /**
     * Removes every drawn object from the map; extraMarkers is emptied, but the other fields still
     * hold their removed objects until the next draw replaces them.
     */
    public void clearOverlays() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (routeLine != null) {
            routeLine.remove();
        }
        for (Marker marker : extraMarkers) {
            marker.remove();
        }
        extraMarkers.clear();
    }

    /**
     * 绘制路线图到地图上
     *
     * @param routeOverlay 绘图要素
     * @param aMap         地图视图
     * @param zoomTo       是否缩放到合适大小
     */
    public static void drawRoute(RouteOverlay routeOverlay, AMap aMap, boolean zoomTo) {
        // Clearing first keeps repeated draws from stacking lines and markers on the map.
        routeOverlay.clearOverlays();

        ArrayList<LatLng> linePoints;
        if (routeOverlay.routePoints == null) {
            linePoints = null;
        } else {
            linePoints = new ArrayList<>();
            for (LatLonPoint point : routeOverlay.routePoints) {
                linePoints.add(GeoUtils.toLatLng(point));
            }
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(routeOverlay.lineWidth)
                .addAll(linePoints);
        polylineOptions.setDottedLine(routeOverlay.dottedLine);
        // The colour is always set; a texture is added only when useLineColor is false and
        // customTextureRes is non-zero, so a resource of 0 leaves a plain coloured line.
        polylineOptions.color(routeOverlay.lineColor);
        if (!routeOverlay.useLineColor && routeOverlay.customTextureRes != 0) {
            polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(routeOverlay.customTextureRes));
        }
        routeOverlay.routeLine = aMap.addPolyline(polylineOptions);

        // Draw start position marker.
        if (routeOverlay.startMarkerIconRes != 0) {
            routeOverlay.startMarker = aMap.addMarker(new MarkerOptions()
                    .position(routeOverlay.startPoint)
                    .icon(BitmapDescriptorFactory.fromResource(routeOverlay.startMarkerIconRes)));
        }

        // Draw end position marker.
        if (routeOverlay.endMarkerIconRes != 0) {
            routeOverlay.endMarker = aMap.addMarker(new MarkerOptions()
                    .position(routeOverlay.endPoint)
                    .icon(BitmapDescriptorFactory.fromResource(routeOverlay.endMarkerIconRes)));
        }

        routeOverlay.viaPoints.size();

        if (zoomTo) {
            // The camera fits every route point with 100 pixels of padding; the markers are not
            // added to the bounds.
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLonPoint p : routeOverlay.routePoints) {
                boundsBuilder.include(GeoUtils.toLatLng(p));
            }
            aMap.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
        }
    }
}
