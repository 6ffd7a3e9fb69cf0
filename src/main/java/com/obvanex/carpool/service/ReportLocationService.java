package com.obvanex.carpool.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.obvanex.carpool.app.CarpoolApp;

import api.ApiClient;
import api.CarpoolUtils;
import callback.ResultHandler;
import location.LocationHelper;
import location.LocationListenerImpl;

/**
 * Reports the device position for one order to the server every 15 seconds while it runs.
 */
public class ReportLocationService extends Service {

    public String tag;
    public CarpoolApp app;
    public LocationHelper locationClient;
    public ApiClient repository;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        app = CarpoolApp.instance;
        locationClient = new LocationHelper(app);
        repository = ApiClient.getInstance(app);
        tag = app.makeTag(getClass().getSimpleName());
        super.onCreate();
    }

    /**
     * Stops location updates so that no reports are sent after the service is gone.
     */
    @Override
    public void onDestroy() {
        locationClient.client.stopLocation();
        super.onDestroy();
    }

    /**
     * A non-empty order id is required. Repeated starts reuse the same client and replace its
     * listener, so only the latest order id is reported.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String orderId = intent.getStringExtra("EXTRA_ORDER_ID");
        if (TextUtils.isEmpty(orderId)) {
            app.logger.log(tag, "empty order id");
            return START_NOT_STICKY;
        }

        LocationHelper helper = locationClient;
        // Continuous updates, not a single fix, without an address lookup, every 15000 ms.
        helper.onceLocation = false;
        helper.needAddress = false;
        helper.interval = 15000L;
        ResultHandler locationHandler = new ResultHandler(3) {
            @Override
            public void onResult(Object data) {
                AMapLocation loc = (AMapLocation) data;
                LatLonPoint latLon = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
                String latLonText = CarpoolUtils.formatLatLon(latLon);
                // Each location fix sends one report. The response is handled by
                // LocationReportCallback, which may stop updates.
                repository.authService.reportLocation(orderId, latLonText)
                        .enqueue(new LocationReportCallback(ReportLocationService.this, app));
            }
        };

        // Replace a listener left over from an earlier start
        AMapLocationListener oldListener = helper.listener;
        if (oldListener != null) {
            helper.client.unRegisterLocationListener(oldListener);
            helper.listener = null;
        }
        LocationListenerImpl listener = new LocationListenerImpl(helper, locationHandler);
        helper.listener = listener;
        helper.client.setLocationListener(listener);
        // The option is built from the helper fields set above. It must be applied before
        // startLocation() to take effect.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(helper.needAddress)
                .setLocationMode(helper.locationMode)
                .setOnceLocation(helper.onceLocation)
                .setInterval(helper.interval);
        helper.client.setLocationOption(option);
        helper.client.startLocation();

        return START_NOT_STICKY;
    }

}
