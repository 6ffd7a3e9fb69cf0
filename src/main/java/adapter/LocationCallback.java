/*
 * Fills the driver home screen from a location fix. On success, the area name, city and
 * coordinates become the route's start, the city shows in the side menu and matched orders load.
 * On failure, the error is logged and shown in the start field. Both paths make the from and to
 * rows clickable again and reset the destination prompt.
 */
package adapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.driver.DriverMainActivity;

import app.activity.base.BaseActivity;
import location.BaseLocationCallback;
import text.TextBuilder;
import app.ui.SideMenuView;

public class LocationCallback extends BaseLocationCallback {
    public final DriverMainActivity activity;

    @Override
    public void onFailure(int code, String message) {
        BaseActivity baseActivity = activity;
        BaseActivity.app.log(6, baseActivity.logTag, code, message);
        activity.fromAndTo.fromRow.setClickable(true);
        activity.fromAndTo.toRow.setClickable(true);
        DriverMainActivity mainActivity = activity;
        mainActivity.fromAndTo.showFromError(mainActivity.getString(R.string.error_location));
        // The destination prompt is reset on failure too, so it reads the same as after a success.
        activity.fromAndTo.toText.textColor(R.color.colorText).text("请输入目的地");
        activity.emptyText.text("附近的订单");
    }

    @Override
    public void onResult(Object result) {
        AMapLocation location = (AMapLocation) result;
        activity.inputParams.fromAddress = location.getAoiName();
        activity.inputParams.fromCityName = location.getCity();
        // The start point is built from the fix's latitude and longitude in that order.
        activity.inputParams.fromPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        activity.fromAndTo.fromRow.setClickable(true);
        activity.fromAndTo.toRow.setClickable(true);
        activity.fromAndTo.showFrom(location.getAoiName());
        activity.fromAndTo.toText.textColor(R.color.colorText).text("请输入目的地");
        SideMenuView menu = activity.topBar;
        String city = activity.inputParams.fromCityName;
        menu.subText.text(city);
        // The empty-list text wraps the area name in corner brackets. For example, an area named
        // Park reads 「Park」附近的订单.
        activity.emptyText.text(TextBuilder.startWith("「").append(location.getAoiName()).append("」")
                .append("附近的订单").toString());
        // Matched orders are loaded last, once inputParams holds the new start point.
        activity.loadMatchedOrders();
    }

    public LocationCallback(DriverMainActivity mainActivity) {
        super(3);
        activity = mainActivity;
    }
}
