/*
 * Opens address editing on the commute settings screen. Action 0 edits the home address view, and
 * every other action edits the company address view.
 */
package ui.listener;

import android.view.View;

import com.obvanex.carpool.activity.setting.CommuteSettingActivity;

public final class CommuteButtonClickListener implements View.OnClickListener {
    public final int action;
    public final CommuteSettingActivity activity;

    public CommuteButtonClickListener(CommuteSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.activity.editAddress(this.activity.homeAddressView);
                return;
            default:
                this.activity.editAddress(this.activity.companyAddressView);
                return;
        }
    }
}
