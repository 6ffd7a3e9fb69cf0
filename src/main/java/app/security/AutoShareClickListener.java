/*
 * Opens the shared time-range popup for one of two auto-share settings. Each click rebinds the
 * popup's confirm and cancel buttons to new AutoShareOptionListener instances, so the one popup
 * acts on whichever setting opened it last.
 */
package app.security;

import android.view.View;

import com.obvanex.carpool.activity.security.AutoShareTravelInfoActivity;

/**
 * 自动分享 相关点击监听
 */
public final class AutoShareClickListener implements View.OnClickListener {
    public final int mode;
    public final AutoShareTravelInfoActivity activity;

    public AutoShareClickListener(AutoShareTravelInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // Mode 0 maps confirm and cancel to option modes 0 and 1; any other mode maps them to
            // 2 and 3.
            case 0:
                activity.timeRangeView.confirmButton
                        .setClickListener(new AutoShareOptionListener(activity.timeRangeView, 0));
                activity.timeRangeView.cancelButton
                        .setClickListener(new AutoShareOptionListener(activity.timeRangeView, 1));
                activity.timeRangeView.showPopup();
                break;
            default:
                activity.timeRangeView.confirmButton
                        .setClickListener(new AutoShareOptionListener(activity.timeRangeView, 2));
                activity.timeRangeView.cancelButton
                        .setClickListener(new AutoShareOptionListener(activity.timeRangeView, 3));
                activity.timeRangeView.showPopup();
                break;
        }
    }
}
