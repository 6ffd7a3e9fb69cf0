/*
 * Tapping any AMap marker opens the from/to input screen with the activity's fromText as the
 * source view; returning true marks the click as consumed, so the map's own default marker
 * handling does not run.
 */
package app.passenger.handlers;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;

public final class PassengerMarkerClickListener implements AMap.OnMarkerClickListener {
    public final PassengerMainActivity activity;

    public PassengerMarkerClickListener(PassengerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        activity.startFromAndToInputActivity(activity.fromText);
        return true;
    }
}
