package com.obvanex.carpool.stubs.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's positioning behind AMapLocationClient: startLocation() posts a fix to
 * the main looper, and another every getInterval() ms of the clock unless the option says
 * onceLocation. The fix comes from the system property carpool.stub.location:
 * "lat,lon[,aoiName[,city[,address]]]" (GCJ-02, as AMap reports it) or "error:CODE[:info]"
 * (e.g. error:12, no permission). Default: Tiananmen.
 */
@Implements(value = AMapLocationClient.class, isInAndroidSdk = false)
public class ShadowAMapLocationClient {
    public static final String PROPERTY = "carpool.stub.location";
    public static final String DEFAULT = "39.908692,116.397477,天安门,北京市,北京市东城区东长安街";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Runnable tick;
    public boolean started;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption value) {
        if (value != null) {
            option = value;
        }
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Implementation
    protected void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    @Implementation
    protected void startLocation() {
        stopLocation();
        started = true;
        tick = () -> {
            if (!started) {
                return;
            }
            AMapLocation fix = fix(System.getProperty(PROPERTY, DEFAULT));
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(fix);
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                main.postDelayed(tick, Math.max(1000, option.getInterval()));
            }
        };
        main.post(tick);
    }

    @Implementation
    protected void stopLocation() {
        started = false;
        if (tick != null) {
            main.removeCallbacks(tick);
        }
    }

    @Implementation
    protected void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    static AMapLocation fix(String spec) {
        AMapLocation location = new AMapLocation("stub");
        location.setTime(System.currentTimeMillis());
        if (spec.startsWith("error:")) {
            String[] parts = spec.split(":", 3);
            location.setErrorCode(Integer.parseInt(parts[1]));
            location.setErrorInfo(parts.length > 2 ? parts[2] : "error " + parts[1]);
            return location;
        }
        String[] parts = spec.split(",", 5);
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setAoiName(parts.length > 2 ? parts[2] : "");
        location.setCity(parts.length > 3 ? parts[3] : "");
        location.setAddress(parts.length > 4 ? parts[4] : "");
        location.setAccuracy(10f);
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setErrorInfo("success");
        return location;
    }
}
