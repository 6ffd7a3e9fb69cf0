/*
 * Handles the result of the location request made by the main screen's locate action. On a fix it
 * sets zoom 16, animates the camera to the fix at that zoom, and moves the activity's marker
 * there. On error it logs the code and message under the activity's tag, still sets zoom 16 so the
 * map is usable, and resets the screen's inputs through PassengerMainActivity.resetInputs.
 */
package app.passenger.handlers;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import app.activity.base.BaseActivity;
import callback.LocationCallback;

public class PassengerLocationCallback extends LocationCallback {
    public final PassengerMainActivity activity;

    public PassengerLocationCallback(PassengerMainActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String info) {
        BaseActivity.logger.log(6, activity.logTag, errorCode, info);
        activity.aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
        PassengerMainActivity.resetInputs(activity);
    }

    @Override
    public void onLocation(Object o) {
        AMapLocation location = (AMapLocation) o;
        activity.aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
        activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), 16.0F));
        // The same coordinates are used for the marker and the camera, so the marker appears at
        // the centre of the view.
        activity.updateMarker(new LatLng(location.getLatitude(), location.getLongitude()), true);
    }
}
