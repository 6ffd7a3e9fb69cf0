package ui.listener;

import android.view.View;

import com.obvanex.carpool.activity.setting.CommuteSettingActivity;

/**
 * Action 0 edits the home address; every other action edits the company address.
 */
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
                final CommuteSettingActivity activity = this.activity;
                activity.editAddress(activity.homeAddressView);
                return;
            default:
                final CommuteSettingActivity activity2 = this.activity;
                activity2.editAddress(activity2.companyAddressView);
                return;
        }
    }
}
