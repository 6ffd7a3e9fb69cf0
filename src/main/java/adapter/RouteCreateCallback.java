/*
 * Receives the result of the route create request sent from the temp-route screen. On success it
 * shows a confirm dialog with dismissOnCancel off. The dialog's positive button, through
 * ConfirmDialogClickListener code 0, stores the new id and closes the screen. On error it makes
 * the view that started the request clickable again.
 */
package adapter;

import android.content.Context;
import android.view.View;

import api.ApiClient.ApiCallback;

import app.ui.ConfirmDialog;

import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdResponse;

public class RouteCreateCallback extends ApiCallback {
    public final TempRouteCreateActivity activity;
    /**
     * The tapped create button, made unclickable just before the request was sent.
     */
    public final View view;

    @Override // api.ApiClient.ApiCallback
    public void onSuccess(Object o) {
        IdResponse result = (IdResponse) o;
        super.onSuccess(result);
        ConfirmDialog confirmDialog = new ConfirmDialog(this.activity);
        confirmDialog.messageView.setText2("我的路线创建成功").matchParent();
        // The response is passed to the button's listener, so the id is applied to the route only
        // when the button is pressed.
        confirmDialog.setPositiveButton("好的", new ConfirmDialogClickListener(this, result));
        confirmDialog.dismissOnCancel = false;
        confirmDialog.show();
    }

    @Override // api.ApiClient.ApiCallback
    public void handleError(int code, Throwable t, CodeResponse error) {
        super.handleError(code, t, error);
        // Allow the create button to be tapped again
        this.view.setClickable(true);
    }

    public RouteCreateCallback(TempRouteCreateActivity activity, Context context, View view) {
        super(context);
        this.activity = activity;
        this.view = view;
    }
}
