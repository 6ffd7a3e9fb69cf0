/*
 * Maps a dialog button press to one action on the owning activity, picked by the code given at
 * construction: open notification settings, open endpoint input, finish or refresh the screen,
 * bind a mobile number, or start real-person certification.
 */
package app.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.GlobalState;
import app.cancelorder.OrderTrackingActivity;

import com.obvanex.carpool.activity.driver.certify.RealPersonCertifyActivity;
import com.obvanex.carpool.activity.passenger.OrderCreateActivity;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.activity.user.BindMobileActivity;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int action;

    public ActionClickListener(final BaseActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // Every branch dismisses the dialog itself except code 2 on the two order screens, which
        // finishes the activity instead.
        switch (action) {
            case 0:
                dialogInterface.dismiss();
                // Opens the notification settings of this app (app details on older systems)
                Intent intent = new Intent();
                // API 26 and above has a per-app notification screen addressed by a package extra;
                // older systems fall back to the app details screen addressed by a package: URI.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                } else {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
            case 1:
                FromAndToInputActivity.EndpointSelection params = GlobalState.fromAndToInput;
                // This writes into the shared GlobalState object, so the focus value 2 stays set
                // for any later reader, not only this call.
                params.initialFocus = 2;
                activity.openFromAndToInput(params);
                dialogInterface.dismiss();
                break;
            case 2:
                if (activity instanceof OrderTrackingActivity
                        || activity instanceof OrderCreateActivity) {
                    activity.finish();
                } else {
                    // Calls onResume directly to refresh the screen instead of going through the
                    // lifecycle.
                    activity.onResume();
                    dialogInterface.dismiss();
                }
                break;
            case 3:
                activity.startActivity(new Intent(activity, BindMobileActivity.class));
                dialogInterface.dismiss();
                break;
            // Any code other than 0 to 3, negative values included, lands here.
            default:
                activity.startActivity(new Intent(activity, RealPersonCertifyActivity.class));
                dialogInterface.dismiss();
                break;
        }
    }
}
