/*
 * Confirms a time from one shared picker in two steps, switched by the activity's
 * pickingEarliestTime flag. The first press writes the hour and minute into from_at_start and lets
 * the activity adjust the end time. It then reopens the picker preset to from_at_end, with the
 * latest-time title and label. The second press accepts only a time later than the start, stores
 * it in from_at_end on the start's date, and resets the picker for the next earliest pick. An
 * earlier or equal time shows a toast and leaves the flag unchanged.
 */
package adapter;

import android.view.View;

import app.ui.SlimToast;
import app.util.stack.DateHelper;

import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;

import java.util.Objects;

import widget.TimePickerView;

public final class TempRouteTimeClickListener implements View.OnClickListener {
    public final TempRouteCreateActivity activity;
    public final TimePickerView timePicker;
    /**
     * Scratch calendar helper: each use starts by loading a date with setDate, so no value from an
     * earlier step carries over.
     */
    public final DateHelper dateHelper;
    public final SlimTextView titleText;
    public final ButtonText confirmButton;

    public TempRouteTimeClickListener(TempRouteCreateActivity activity, TimePickerView timePickerView, DateHelper dateHelper, SlimTextView slimTextView, String latestTitle, ButtonText buttonText, String earliestTitle) {
        this.activity = activity;
        this.timePicker = timePickerView;
        this.dateHelper = dateHelper;
        this.titleText = slimTextView;
        this.confirmButton = buttonText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        int hourOfDay = timePicker.getHourOfDay();
        int minute = timePicker.getMinute();
        // The same picker first takes the earliest, then the latest departure time
        if (activity.pickingEarliestTime) {
            Route.Create.Request request = activity.routeData;
            // Loading from_at_start first keeps its date; only the hour and minute are replaced.
            dateHelper.setDate(request.from_at_start);
            dateHelper.setHour(hourOfDay);
            dateHelper.setMinute(minute);
            request.from_at_start = dateHelper.getDate();
            // Runs after the new start is stored, so the end time is adjusted against it.
            TempRouteCreateActivity.adjustEndTime(activity.routeData);
            activity.refreshDepartureTime();
            // The popup is hidden and shown again so the picker returns with the latest-time
            // title, label and preset.
            activity.departureTimeList.hidePopup();
            dateHelper.setDate(activity.routeData.from_at_end);
            // The picker is preset to the current end time, with seconds passed as 0.
            timePicker.setTime(dateHelper.getHour(), dateHelper.getMinute(), 0);
            titleText.setText2("预计最晚出发时间是");
            confirmButton.setLabel("确认最晚时间");
            activity.departureTimeList.showPopup();
            activity.pickingEarliestTime = false;
        } else {
            dateHelper.setDate(activity.routeData.from_at_start);
            // The latest time must be after the earliest time
            if (hourOfDay >= dateHelper.getHour() && (hourOfDay != dateHelper.getHour() || minute > dateHelper.getMinute())) {
                Route.Create.Request request = activity.routeData;
                // The end time takes the date of from_at_start.
                dateHelper.setHour(hourOfDay);
                dateHelper.setMinute(minute);
                request.from_at_end = dateHelper.getDate();
                activity.refreshDepartureTime();
                activity.departureTimeList.hidePopup();
                // The picker is reset to the start time, so the next press, now in earliest mode,
                // begins from it.
                dateHelper.setDate(activity.routeData.from_at_start);
                timePicker.setTime(dateHelper.getHour(), dateHelper.getMinute(), 0);
                titleText.setText2("预计最早出发时间是");
                confirmButton.setLabel("确认最早时间");
                activity.pickingEarliestTime = true;
            } else {
                // Nothing is stored on rejection, and pickingEarliestTime stays false, so the next
                // press is checked again as a latest time.
                SlimToast toast = new SlimToast(activity);
                toast.message = "最晚时间需晚于最早时间";
                toast.setDuration(2000);
                toast.show();
            }
        }
    }
}
