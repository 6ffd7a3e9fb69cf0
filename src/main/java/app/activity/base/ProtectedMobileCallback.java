/*
 * Dials a phone number after an API lookup of a protected mobile. A success dials the number the
 * server returned, and any error falls back to the number given at construction.
 */
package app.activity.base;

import android.content.Context;

import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.ProtectedMobile;

import api.ApiClient;

public class ProtectedMobileCallback extends ApiClient.ApiCallback {
    public final BaseActivity activity;
    public final String mobileNumber;

    @Override
    public void handleError(int statusCode, Throwable error, CodeResponse errorResponse) {
        activity.dialPhone(mobileNumber);
    }

    @Override
    public void onSuccess(Object object) {
        // The cast assumes the request returns a ProtectedMobile; any other type throws
        // ClassCastException here.
        var _object = (ProtectedMobile)object;
        super.onSuccess(_object);

        activity.dialPhone(_object.getMobile());
    }

    public ProtectedMobileCallback(BaseActivity activity, Context context, String mobileNumber) {
        super(context);
        this.activity = activity;
        this.mobileNumber = mobileNumber;
    }
}
