/*
 * Drives the option dialogs of the temp-route screen. Codes 1 and 3, and the default, move a
 * section view from the activity into the dialog's first slot and show the dialog. Codes 0, 2 and
 * 4 store the chosen value in the route data, refresh its display on the screen and hide the
 * dialog.
 */
package adapter;

import android.view.View;

import app.ui.builders.ViewStyler;

import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;

import widget.SlimDialog;

public final class TempRouteOptionClickListener implements View.OnClickListener {
    public final int action;
    public final TempRouteCreateActivity activity;
    public final SlimDialog dialog;

    public TempRouteOptionClickListener(TempRouteCreateActivity activity, SlimDialog slimDialog, int i) {
        this.action = i;
        this.activity = activity;
        this.dialog = slimDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.saveShareType();
                // The display is refreshed from routeData.share_type after saveShareType runs, so
                // it reflects whatever that call stored.
                this.activity.showShareType(this.activity.routeData.share_type);
                this.dialog.hidePopup();
                return;
            case 1:
                TempRouteCreateActivity activity = this.activity;
                // The section is detached from its current parent first, since an Android view can
                // belong to only one parent at a time.
                ViewStyler.detachFromParent(activity.shareSection);
                this.dialog.addChildAt(this.activity.shareSection, 0);
                this.dialog.showPopup();
                return;
            case 2:
                this.activity.saveTollFeeType();
                // Same save-then-show order as case 0, using routeData.toll_fee_type.
                this.activity.showTollFeeType(this.activity.routeData.toll_fee_type);
                this.dialog.hidePopup();
                return;
            case 3:
                ViewStyler.detachFromParent(this.activity.tollSection);
                this.dialog.addChildAt(this.activity.tollSection, 0);
                this.dialog.showPopup();
                return;
            case 4:
                // Slider steps of 5 starting at 40
                this.activity.routeData.min_match_rate = (this.activity.matchRateSlider.getProgress() * 5) + 40;
                // The text is refreshed only after the field is assigned, so it sees the new rate.
                this.activity.updateMatchRateText();
                this.dialog.hidePopup();
                return;
            default:
                // The default branch repeats the detach-and-add steps of cases 1 and 3 for the
                // priority section.
                ViewStyler.detachFromParent(this.activity.prioritySection);
                this.dialog.addChildAt(this.activity.prioritySection, 0);
                this.dialog.showPopup();
                return;
        }
    }
}
