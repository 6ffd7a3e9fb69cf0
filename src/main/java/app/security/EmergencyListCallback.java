/*
 * Loads the emergency contacts: the server's list replaces activity.contacts wholesale and the
 * list is redrawn.
 */
package app.security;

import android.content.Context;

import com.obvanex.carpool.activity.security.EmergencyContactActivity;

import java.util.List;

import api.ApiClient.ApiCallback;

public class EmergencyListCallback extends ApiCallback {
    public final EmergencyContactActivity activity;

    public EmergencyListCallback(EmergencyContactActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        List result = (List) o;
        super.onSuccess(result);
        // The create and delete callbacks later add to and remove from this same list object.
        activity.contacts = result;
        EmergencyContactActivity.refreshContactList(activity);
    }
}
