/*
 * Switches the current user to the passenger role when a dialog button is pressed. It closes the
 * dialog, enqueues the switch request with the panel user's id and the session's token and device
 * id, and refreshes the app. It then clears the activity stack and opens the passenger home
 * screen.
 */
package carpool.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.app.CarpoolApp;

import app.util.stack.ActivityStack;

public final class SwitchToPassengerListener implements DialogInterface.OnClickListener {
    public final Constants panel;
    public final CarpoolApp carpoolApp;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        final Constants panel;
        final CarpoolApp carpoolApp;
        final Context context;
        panel = this.panel;
        carpoolApp = this.carpoolApp;
        context = this.context;

        dialogInterface.dismiss();
        // request the passenger role, then restart into the passenger home screen
        carpoolApp.apiClient.service
                .switchToPassenger(panel.user.id, carpoolApp.session.getToken(), carpoolApp.session.getDeviceId())
                .enqueue(new IdResponseCallback(panel, panel.getContext()));
        carpoolApp.refresh();

        // Every tracked activity is finished before the new one starts, so the passenger screen is
        // left alone on the stack; the stored context is still used to start it.
        ActivityStack.finishAll();
        context.startActivity(new Intent(context, PassengerMainActivity.class));
    }

    public SwitchToPassengerListener(Constants constants2, CarpoolApp carpoolApp2, Context context) {
        this.panel = constants2;
        this.carpoolApp = carpoolApp2;
        this.context = context;
    }
}
