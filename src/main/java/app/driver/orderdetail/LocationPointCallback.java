/*
 * Receives the server's reply to the pickup confirmation sent by PickupStatusCallback. It draws a
 * highlighted route between the point in that reply and the position stored in GlobalState. The
 * base onSuccess runs first, and the drawing then goes through the parent's activity.
 */
package app.driver.orderdetail;

import android.content.Context;

import com.obvanex.carpool.api.data.LocationPoint;

import api.ApiClient;
import api.CarpoolUtils;
import app.GlobalState;

public class LocationPointCallback extends ApiClient.ApiCallback {

    public final PickupStatusCallback parent;

    public LocationPointCallback(final PickupStatusCallback parent, final Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        LocationPoint point = (LocationPoint) result;
        super.onSuccess(point);
        parent.activity.drawHighlightRoute(
                CarpoolUtils.parseLatLng(point.getPoint()),
                CarpoolUtils.parseLatLng(GlobalState.currentPosition)
        );
    }
}
