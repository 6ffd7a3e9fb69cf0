/*
 * Dialog handler that opens the login flow and then finishes the real-name screen, so returning
 * from login does not land back on it.
 */
package app.security;

import android.content.DialogInterface;

import com.obvanex.carpool.activity.security.RealNameCertifyActivity;

public class RealNameCancelListener implements DialogInterface.OnClickListener {
    public final RealNameCertifyActivity activity;

    public RealNameCancelListener(RealNameCertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openLogin();
        activity.finish();
    }
}
