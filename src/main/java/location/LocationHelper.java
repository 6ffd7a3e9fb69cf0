package location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * An AMap location client with the request settings its owner fills in before starting it.
 */
public class LocationHelper {
    public final AMapLocationClient client;
    public boolean onceLocation = true;
    public boolean needAddress = true;
    public long interval = 2000L;
    public AMapLocationClientOption.AMapLocationMode locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
    /** The listener set on the client, so it can be replaced. */
    public AMapLocationListener listener;

    public LocationHelper(Context context) {
        client = new AMapLocationClient(context);
    }
}
