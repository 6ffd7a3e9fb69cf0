/*
 * Handles the reply to the switch-to-passenger request: it opens the passenger home screen, hides
 * the top bar's dialog and finishes the driver screen.
 */
package adapter;

import android.content.Context;
import android.content.Intent;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient.ApiCallback;

public class DriverToPassengerCallback extends ApiCallback {
    public final DriverMainActivity activity;

    @Override
    public void onSuccess(Object result) {
        result = (IdResponse) result;
        // The base handling runs before any navigation, and this method only runs on a success
        // reply.
        super.onSuccess(result);
        activity.startActivity(new Intent(activity, PassengerMainActivity.class));
        activity.topBar.hideDialog();
        activity.finish();
    }

    public DriverToPassengerCallback(DriverMainActivity mainActivity, Context context) {
        super(context);
        activity = mainActivity;
    }
}
