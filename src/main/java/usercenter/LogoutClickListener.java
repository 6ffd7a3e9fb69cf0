package usercenter;

import android.content.Context;
import android.content.DialogInterface;

import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.app.CarpoolApp;

import api.ApiClient;
import app.activity.base.BaseActivity;
import app.GlobalState;
import carpool.listener.Constants;

/**
 * Confirms the log-out: tells the server (with this device's name and push token), then clears the
 * session on this device and returns to the passenger home.
 */
public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final Constants panel;
    public final CarpoolApp app;
    public final Context context;

    public LogoutClickListener(Constants panel, CarpoolApp app, Context context) {
        this.panel = panel;
        this.app = app;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        panel.hidePopup();
        final BaseActivity activity = (BaseActivity) context;
        app.apiClient.authService
                .logout(GlobalState.user.id, app.preferences.getDeviceName(), app.preferences.getPushToken())
                .enqueue(new ApiClient.ApiCallback<IdResponse>(context) {
                    @Override
                    public void onSuccess(IdResponse response) {
                        super.onSuccess(response);
                        activity.logout();
                    }
                });
    }
}
