/*
 * Runs when the server accepts the switch to the driver role requested by action 2 of
 * PassengerMainClickListener. It starts DriverMainActivity and finishes the passenger main
 * activity, so Back does not return to the passenger screen.
 */
package app.passenger.handlers;

import android.content.Context;
import android.content.Intent;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import api.ApiClient;
import com.obvanex.carpool.api.data.IdResponse;

public class SwitchToDriverCallback extends ApiClient.ApiCallback {
    public final PassengerMainActivity activity;

    public SwitchToDriverCallback(PassengerMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess((IdResponse) o);
        Intent intent = new Intent(activity, DriverMainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
