/*
 * Handles the confirm and cancel buttons of the auto-share time-range popup by enabling or
 * disabling a trip setting on the owning activity.
 */
package app.security;

import android.view.View;

import com.obvanex.carpool.activity.security.AutoShareTravelInfoActivity;

/**
 * 自动分享 开关
 */
public final class AutoShareOptionListener implements View.OnClickListener {
    public final int mode;
    public final AutoShareTravelInfoActivity.TimeRangeView owner;

    public AutoShareOptionListener(AutoShareTravelInfoActivity.TimeRangeView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // Modes 0 and 1 enable or disable with argument 2. Mode 2 enables and any other mode
            // disables with argument 1, matching the pairs that AutoShareClickListener assigns.
            case 0:
                AutoShareTravelInfoActivity.enableTrip(owner.activity, 2);
                break;
            case 1:
                AutoShareTravelInfoActivity.disableTrip(owner.activity, 2);
                break;
            case 2:
                AutoShareTravelInfoActivity.enableTrip(owner.activity, 1);
                break;
            default:
                AutoShareTravelInfoActivity.disableTrip(owner.activity, 1);
                break;
        }
    }
}
