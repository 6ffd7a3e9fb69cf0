package app.activity.base;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

public abstract class MapActivity extends LocationActivity implements AMap.OnCameraChangeListener {

    public MapView mapView;

    public AMap aMap;

    public Marker centerMarker;

    public boolean bounceMarker;

    public boolean followCamera;

    // Moves the center marker to the given position, bouncing it when animate is set.
    public void updateMarker(LatLng latLng, boolean animate) {
        if (centerMarker == null) {
            MarkerOptions options = new MarkerOptions().position(
                    latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_selector));
            centerMarker = aMap.addMarker(options);
        } else {
            centerMarker.setPosition(latLng);
        }

        bounceMarker = animate;
        if (centerMarker != null && animate) {
            Projection projection = aMap.getProjection();
            Point markerPoint = projection.toScreenLocation(centerMarker.getPosition());
            // Starts from a point 100 px lower on the screen, so the marker bounces toward that
            // point.
            markerPoint.offset(0, 100);
            LatLng markerLatlng = projection.fromScreenLocation(markerPoint);

            BounceInterpolator bounceInterpolator = new BounceInterpolator();
            Animation animation = new TranslateAnimation(markerLatlng);
            animation.setInterpolator(bounceInterpolator);
            // The bounce lasts 1.5 s.
            animation.setDuration(1500);
            centerMarker.setAnimation(animation);
            centerMarker.startAnimation();
        }
    }

    /**
     * Must be called after the content view holding R.id.amap is set. The lifecycle overrides
     * below call mapView methods without a null check, so this must run before they do.
     */
    public void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.amap);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setRotateGesturesEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_NAVI);
        aMap.setOnCameraChangeListener(this);
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                SlimV layout = (SlimV) LayoutInflater.from(
                        getBaseContext()).inflate(R.layout.textbox, null);
                SlimTextView text = layout.findViewById(R.id.text);
                text.setTextColorRes(R.color.dark_grey)
                        .setCornerRadius(15)
                        .backgroundColor(0xffffffff)
                        .maxWidth(180)
                        .setTextSizeRes(R.dimen.position_text)
                        .setText2(marker.getTitle());
                return layout;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // While the camera moves, the marker follows the map center without animation; it bounces
        // once the movement finishes.
        if (followCamera) {
            updateMarker(cameraPosition.target, false);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (followCamera) {
            updateMarker(cameraPosition.target, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards lifecycle events, which MapView needs in order to keep its state and rendering.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
