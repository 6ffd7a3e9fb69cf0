/*
 * Passes a successful API result to the base ApiCallback after casting it to IdResponse; data of
 * any other type throws ClassCastException.
 */
package carpool.listener;

import android.content.Context;

import api.ApiClient;

import com.obvanex.carpool.api.data.IdResponse;

public class IdResponseCallback extends ApiClient.ApiCallback {
    @Override
    public void onSuccess(Object data) {
        super.onSuccess((IdResponse) data);
    }

    public IdResponseCallback(Constants constants2, Context context) {
        super(context);
    }
}
