/*
 * Tapping a marker's AMap info window opens the from/to input screen with the activity's fromText
 * as the source view, whichever marker was tapped.
 */
package app.passenger.handlers;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;

public final class PassengerInfoWindowClickListener implements AMap.OnInfoWindowClickListener {
    public final PassengerMainActivity activity;

    public PassengerInfoWindowClickListener(PassengerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        activity.startFromAndToInputActivity(activity.fromText);
    }
}
