/*
 * Dialog button handler for the commute settings screen, where the action code picks the response.
 * Action 0 opens login, 1 edits the company address, and 3 edits the home address. Action 2 or any
 * other value finishes the screen with a result. Every branch dismisses the dialog.
 */
package ui.listener;

import android.content.DialogInterface;

import com.obvanex.carpool.activity.setting.CommuteSettingActivity;

public final class CommuteSettingClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final CommuteSettingActivity activity;

    public CommuteSettingClickListener(CommuteSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                activity.openLogin();
                dialog.dismiss();
                return;
            case 1: {
                final CommuteSettingActivity activity = this.activity;
                // The new-address flag stays as it is: an address never saved is still added, not
                // updated.
                activity.editAddress(activity.companyAddressView);
                dialog.dismiss();
                return;
            }
            // Here the dialog is dismissed before finishing, so it is closed before the activity
            // goes away. In the other branches the action runs first and the dismiss follows.
            case 2: {
                dialog.dismiss();
                activity.finishOnResult();
                return;
            }
            case 3: {
                final CommuteSettingActivity activity = this.activity;
                activity.editAddress(activity.homeAddressView);
                dialog.dismiss();
                return;
            }
            default:
                dialog.dismiss();
                activity.finishOnResult();
                return;
        }
    }
}
