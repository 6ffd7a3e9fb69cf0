package com.obvanex.carpool.stubs.amap;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IPolyline;
import com.autonavi.amap.mapcore.interfaces.IProjection;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for AMap's map renderer behind AMap: markers, polylines, the camera, the camera
 * listener and the info window are kept in plain Java. Camera updates come from the real CameraUpdateFactory
 * and are read from its AbstractCameraUpdateMessage. The camera listener is called on the main
 * looper (onCameraChange, then onCameraChangeFinish), as the renderer calls it after drawing (an
 * animated move's after its 250 ms). The
 * projection is Web-Mercator around the view centre (or setPointToCenter). dragTo does what a
 * user's finger does on the map.
 */
@Implements(value = AMap.class, isInAndroidSdk = false)
public class ShadowAMap {
    /** The camera the SDK reports before the first move (over Beijing). */
    public static final CameraPosition DEFAULT_CAMERA =
            new CameraPosition(new LatLng(39.924216, 116.3978653), 10f, 0f, 0f);

    @RealObject
    private AMap real;
    private View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings(new DelegateBag("UiSettings").as(IUiSettings.class));
    private int nextId;

    public CameraPosition camera = DEFAULT_CAMERA;
    public Point pointToCenter;
    public AMap.OnCameraChangeListener cameraChangeListener;
    public AMap.InfoWindowAdapter infoWindowAdapter;
    public Marker infoWindowMarker;

    static AMap create(View view) {
        AMap map = ReflectionHelpers.callConstructor(AMap.class, ReflectionHelpers.ClassParameter.from(IAMap.class, null));
        of(map).view = view;
        return map;
    }

    public static ShadowAMap of(AMap map) {
        return Shadow.extract(map);
    }

    /** Gives the real AMap a no-op delegate, so its unshadowed methods return 0/false/null. */
    @Implementation
    protected void __constructor__(IAMap ignored) throws IllegalAccessException {
        for (Field field : AMap.class.getDeclaredFields()) {
            if (field.getType() == IAMap.class) {
                field.setAccessible(true);
                field.set(real, DelegateBag.noop(IAMap.class));
            }
        }
    }

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        DelegateBag bag = new DelegateBag("Marker" + (++nextId)).put("Position", options.getPosition())
                .put("Title", options.getTitle()).put("Snippet", options.getSnippet()).put("Visible", options.isVisible());
        Marker[] self = new Marker[1];
        bag.on("remove", args -> {
            if (infoWindowMarker == self[0]) {
                hideInfoWindow();
            }
            return true;
        });
        bag.on("showInfoWindow", args -> {
            showInfoWindow(self[0]);
            return null;
        });
        bag.on("hideInfoWindow", args -> {
            if (infoWindowMarker == self[0]) {
                hideInfoWindow();
            }
            return null;
        });
        bag.on("isInfoWindowShown", args -> infoWindowMarker == self[0]);
        bag.on("startAnimation", args -> true);
        self[0] = new Marker(bag.as(IMarker.class));
        return self[0];
    }

    @Implementation
    protected Polyline addPolyline(PolylineOptions options) {
        DelegateBag bag = new DelegateBag("Polyline" + (++nextId)).put("Points", new ArrayList<>(options.getPoints()))
                .put("Width", options.getWidth()).put("Color", options.getColor()).put("Visible", options.isVisible());
        bag.on("remove", args -> true);
        return new Polyline(bag.as(IPolyline.class));
    }

    @Implementation
    protected void clear() {
        hideInfoWindow();
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** AMap's animation lasts 250 ms: the camera listener hears of the move when it has ended. */
    @Implementation
    protected void animateCamera(CameraUpdate update) {
        animation = 250;
        apply(update);
        animation = 0;
    }

    private long animation;

    @Implementation
    protected void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    @Implementation
    protected Projection getProjection() {
        DelegateBag bag = new DelegateBag("Projection");
        bag.on("toScreenLocation", args -> toScreen((LatLng) args[0]));
        bag.on("fromScreenLocation", args -> fromScreen((Point) args[0]));
        return new Projection(bag.as(IProjection.class));
    }

    @Implementation
    protected UiSettings getUiSettings() {
        return uiSettings;
    }

    @Implementation
    protected void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    @Implementation
    protected void setInfoWindowAdapter(AMap.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    private void apply(CameraUpdate update) {
        AbstractCameraUpdateMessage message = update.getCameraUpdateFactoryDelegate();
        LatLng target = camera.target;
        float zoom = camera.zoom;
        switch (message.nowType) {
            case zoomTo:
                zoom = message.zoom;
                break;
            case zoomIn:
                zoom += 1;
                break;
            case zoomOut:
                zoom -= 1;
                break;
            case zoomBy:
                zoom += message.amount;
                break;
            case newLatLngBounds:
            case newLatLngBoundsWithSize: {
                // The zoom that fits the bounds inside the view less the padding.
                int width = message.width > 0 ? message.width : width();
                int height = message.height > 0 ? message.height : height();
                LatLngBounds bounds = message.bounds;
                double[] sw = Geo.toPixels(bounds.southwest.latitude, bounds.southwest.longitude, 0);
                double[] ne = Geo.toPixels(bounds.northeast.latitude, bounds.northeast.longitude, 0);
                double dx = Math.max(1e-9, Math.abs(ne[0] - sw[0]));
                double dy = Math.max(1e-9, Math.abs(ne[1] - sw[1]));
                double fitW = Math.max(1, width - message.paddingLeft - message.paddingRight);
                double fitH = Math.max(1, height - message.paddingTop - message.paddingBottom);
                zoom = (float) (Math.log(Math.min(fitW / dx, fitH / dy)) / Math.log(2));
                double[] mid = Geo.fromPixels((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
                target = new LatLng(mid[0], mid[1]);
                break;
            }
            default:
                // newLatLng, newLatLngZoom and newCameraPosition carry a camera position.
                if (message.cameraPosition != null) {
                    if (message.cameraPosition.target != null) {
                        target = message.cameraPosition.target;
                    }
                    if (!Float.isNaN(message.cameraPosition.zoom)) {
                        zoom = message.cameraPosition.zoom;
                    }
                } else {
                    // zoomTo comes as a centre-and-zoom change: a map pixel at zoom 20 and a zoom.
                    if (message.geoPoint != null) {
                        double[] ll = Geo.fromPixels(message.geoPoint.x, message.geoPoint.y, 20);
                        target = new LatLng(ll[0], ll[1]);
                    }
                    if (!Float.isNaN(message.zoom)) {
                        zoom = message.zoom;
                    }
                }
        }
        moveTo(new CameraPosition(target, Math.max(3f, Math.min(20f, zoom)), camera.tilt, camera.bearing));
    }

    /** Sets the camera and calls the listener, as the renderer does after a move or a drag. */
    public void moveTo(CameraPosition position) {
        camera = position;
        AMap.OnCameraChangeListener listener = cameraChangeListener;
        if (listener != null) {
            main.postDelayed(() -> {
                listener.onCameraChange(position);
                listener.onCameraChangeFinish(position);
            }, animation);
        }
    }

    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : 1920;
    }

    private Point center() {
        return pointToCenter != null ? pointToCenter : new Point(width() / 2, height() / 2);
    }

    public Point toScreen(LatLng latLng) {
        double[] c = Geo.toPixels(camera.target.latitude, camera.target.longitude, camera.zoom);
        double[] p = Geo.toPixels(latLng.latitude, latLng.longitude, camera.zoom);
        Point o = center();
        return new Point((int) Math.round(o.x + p[0] - c[0]), (int) Math.round(o.y + p[1] - c[1]));
    }

    public LatLng fromScreen(Point point) {
        double[] c = Geo.toPixels(camera.target.latitude, camera.target.longitude, camera.zoom);
        Point o = center();
        double[] ll = Geo.fromPixels(c[0] + point.x - o.x, c[1] + point.y - o.y, camera.zoom);
        return new LatLng(ll[0], ll[1]);
    }

    /** The renderer asks the adapter for the window's view (or else its contents). */
    private void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null) {
            infoWindowAdapter.getInfoContents(marker);
        }
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
    }

    /** A drag that leaves the camera over target (zoom unchanged). */
    public void dragTo(LatLng target) {
        moveTo(new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing));
    }
}
