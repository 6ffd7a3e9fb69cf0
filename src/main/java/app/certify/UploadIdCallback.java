/*
 * Success callback for the ID card upload. It casts the result to IdResponse, runs the base
 * success handling, then hands the returned id to CertifyInfoUploadActivity.submit. getAnchorView
 * returns the view given at construction to the base callback.
 */
package app.certify;

import android.content.Context;
import android.view.View;

import api.ApiClient;

import com.obvanex.carpool.activity.driver.certify.CertifyInfoUploadActivity;
import com.obvanex.carpool.api.data.IdResponse;

public class UploadIdCallback extends ApiClient.ApiCallback {
    public final CertifyInfoUploadActivity activity;
    public final View view;

    public UploadIdCallback(CertifyInfoUploadActivity activity, Context context, View view) {
        super(context);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(Object object) {
        IdResponse resp = (IdResponse) object;
        super.onSuccess(resp);
        CertifyInfoUploadActivity.submit(activity, resp.getId());
    }

    @Override
    public View getAnchorView() {
        return view;
    }
}
