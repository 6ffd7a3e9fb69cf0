/*
 * Opens the shared commute time sheet for one of two commute points. Before the sheet is shown,
 * the time picker is preset from that point's stored from_at through the shared DateHelper. The
 * sheet's confirm button is then rewired to a CommuteTimeSetListener for the same point, so one
 * sheet and one picker serve both points.
 */
package ui.listener;

import android.view.View;

import com.obvanex.carpool.activity.setting.CommuteSettingActivity;
import com.obvanex.carpool.widget.ButtonText;

import app.util.stack.DateHelper;
import app.ui.BaseSheet;
import widget.TimePickerView;

public final class CommuteSaveClickListener implements View.OnClickListener {
    public final int action;
    public final CommuteSettingActivity activity;
	public final DateHelper helper;
	public final ButtonText button;
	public final BaseSheet dialog;

    public CommuteSaveClickListener(CommuteSettingActivity activity, DateHelper helper, ButtonText button, BaseSheet dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.helper = helper;
        this.button = button;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Action 0 edits the company time. The preset comes from companyPoint, and confirm
            // uses CommuteTimeSetListener action 1, which is the company branch there.
            case 0: {
                final CommuteSettingActivity activity = this.activity;
				final DateHelper helper = this.helper;
				final ButtonText button = this.button;
				final BaseSheet dialog = this.dialog;
				final TimePickerView timePicker = activity.timePicker;
				helper.setTime2(activity.companyPoint.getFrom_at());
				// Seconds are forced to 0. For example, a stored 08:45 departure opens the picker
				// at 8:45:00.
				timePicker.setTime(helper.getHourOfDay(), helper.getMinute(), 0);
                button.setClickListener(new CommuteTimeSetListener(activity, dialog, 1));
                dialog.showPopup();
                return;
            }
            // Any other action edits the home time and pairs it with CommuteTimeSetListener action
            // 0, which is the home branch.
            default: {
                final CommuteSettingActivity activity = this.activity;
				final DateHelper helper = this.helper;
				final ButtonText button = this.button;
				final BaseSheet dialog = this.dialog;
				final TimePickerView timePicker = activity.timePicker;
				helper.setTime2(activity.homePoint.getFrom_at());
				timePicker.setTime(helper.getHourOfDay(), helper.getMinute(), 0);
                button.setClickListener(new CommuteTimeSetListener(activity, dialog, 0));
                dialog.showPopup();
            }
        }
    }
}
