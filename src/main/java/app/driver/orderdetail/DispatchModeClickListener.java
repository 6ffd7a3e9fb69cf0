/*
 * Handles taps on the driver's order screen. Kind 0 switches between free and recommended pickup
 * order, stores the choice in preferences, confirms it with a toast, relabels the header and
 * redraws. Any other kind only shows a toast saying the feature is not yet available.
 */
package app.driver.orderdetail;

import android.view.View;

import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;

import app.PreferenceStore;
import base.BaseActivity;
import app.ui.SlimToast;

public final class DispatchModeClickListener implements View.OnClickListener {

    public final DriverOrderDetailActivity activity;

    // Selects which action a click performs.
    public final int kind;

    public DispatchModeClickListener(DriverOrderDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DriverOrderDetailActivity activity = this.activity;
                String message;
                String buttonText;
                // Both texts are chosen from the mode before the flip. Leaving free mode reports
                // "switched to recommended order" and relabels the header to offer free order;
                // entering free mode does the reverse.
                if (activity.isDriveFreeMode) {
                    message = "已切换至推荐接送顺序";
                    buttonText = "切换至自由接送顺序";
                }
                else {
                    message = "已切换至自由接送顺序";
                    buttonText = "切换至推荐接送顺序";
                }
                activity.isDriveFreeMode = !activity.isDriveFreeMode;
                PreferenceStore preferences = BaseActivity.app.preferences;
                // The value is saved under "is_drive_free_mode" after the toggle, so the stored
                // value matches the new in-memory flag. commit writes it synchronously before the
                // screen updates.
                preferences.editor.putBoolean("is_drive_free_mode", activity.isDriveFreeMode);
                preferences.editor.commit();
                SlimToast toast = new SlimToast(activity);
                toast.message = message;
                toast.show();
                activity.headerTextView.setText2(buttonText);
                // refreshView runs last so that it sees the toggled flag and the new header text.
                activity.refreshView();
                break;
            default:
                activity = this.activity;
                toast = new SlimToast(activity);
                toast.message = "暂未开通";
                toast.show();
        }
    }
}
