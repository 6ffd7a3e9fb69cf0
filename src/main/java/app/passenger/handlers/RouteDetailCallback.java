/*
 * After a successful request from the route detail screen, runs the base success handling and then
 * shows a confirm dialog whose message is read from a string resource.
 */
package app.passenger.handlers;

import android.content.Context;

import com.obvanex.carpool.activity.passenger.RouteDetailActivity;
import api.ApiClient;
import com.obvanex.carpool.api.data.IdResponse;
import app.ui.ConfirmDialog;

public class RouteDetailCallback extends ApiClient.ApiCallback {
    public final RouteDetailActivity activity;

    public RouteDetailCallback(RouteDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess((IdResponse) o);
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(dialog.getContext().getString(2131689539));
        dialog.show();
    }
}
