/*
 * Confirms a time picked in the commute time sheet and stores it on a commute point. Action 0
 * writes the home point and its time label; any other action writes the company point. The stored
 * value is today's date at the picker's hour and minute, so only the time of day carries over.
 */
package ui.listener;

import android.view.View;

import com.obvanex.carpool.activity.setting.CommuteSettingActivity;
import com.obvanex.carpool.api.data.CommutePoint;

import app.util.stack.DateHelper;
import app.ui.BaseSheet;
import widget.SlimDialog;

public final class CommuteTimeSetListener implements View.OnClickListener {
    public final int action;
    public final CommuteSettingActivity activity;
	public final BaseSheet dialog;

    public CommuteTimeSetListener(CommuteSettingActivity activity, BaseSheet dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                final CommuteSettingActivity activity = this.activity;
				final SlimDialog dialog = this.dialog;
                final CommutePoint commutePoint = activity.homePoint;
                // For example, picking 7:30 sets from_at to today at 07:30, whatever date the
                // point held before. The label shows the picker's own time string.
                final DateHelper calendar = DateHelper.today();
                calendar.setHour(activity.timePicker.getHourOfDay());
                calendar.setMinute(activity.timePicker.getMinute());
                commutePoint.setFrom_at(calendar.getTime2());
                activity.homeTimeView.setText2(activity.timePicker.getTimeString());
                dialog.hidePopup();
                return;
            }
            // CommuteSaveClickListener's action 0 wires this branch for the company time.
            default: {
                final CommuteSettingActivity activity = this.activity;
				final SlimDialog dialog = this.dialog;
                final CommutePoint commutePoint = activity.companyPoint;
                final DateHelper calendar = DateHelper.today();
                calendar.setHour(activity.timePicker.getHourOfDay());
                calendar.setMinute(activity.timePicker.getMinute());
                commutePoint.setFrom_at(calendar.getTime2());
                activity.companyTimeView.setText2(activity.timePicker.getTimeString());
                dialog.hidePopup();
            }
        }
    }
}
