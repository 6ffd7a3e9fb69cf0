package com.obvanex.carpool.service;

import android.content.Context;

import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient;

/**
 * Callback for a location report. Beyond the base class, its only effect is to stop location
 * updates when the server answers with code 1010.
 */
public class LocationReportCallback extends ApiClient.ApiCallback {

    public final ReportLocationService locationListener;

    public LocationReportCallback(ReportLocationService locationListener, Context context) {
        super(context);
        this.locationListener = locationListener;
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess((IdResponse) o);
    }

    /**
     * Any other error leaves updates running, so reporting resumes with the next fix.
     */
    @Override
    public void handleError(int code, Throwable e, CodeResponse body) {
        // Stop location updates when the server answers with code 1010
        if (body != null && body.code == 1010) {
            locationListener.locationClient.client.stopLocation();
        }
    }

}
