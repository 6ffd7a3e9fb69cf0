/*
 * Callback for a request whose reply is an IdResponse: on success it casts the reply and passes it
 * to the ApiCallback base, and errors stop here. The cast fails for any other reply type.
 */
package com.obvanex.carpool.activity.shared;

import android.content.Context;

import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient;

public class IdResponseCallback extends ApiClient.ApiCallback {

    public IdResponseCallback(FromAndToInputActivity.PoiAdapter adapter, Context context) {
        super(context);
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess((IdResponse) response);
    }

    // Errors are deliberately ignored.
    @Override
    public void handleError(int code, Throwable cause, CodeResponse errorResponse) {}
}
