package handlers;

import android.widget.NumberPicker;

import com.obvanex.carpool.activity.passenger.OrderCreateActivity;

/**
 * The day picker of the order form: today keeps the earliest time allowed, tomorrow starts at
 * 05:00.
 */
public final class OrderValueListener implements NumberPicker.OnValueChangeListener {
    public final OrderCreateActivity activity;

    public OrderValueListener(OrderCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (newVal == 0 && activity.dayPicker.getDisplayedValues().length > 1) {
            activity.timePicker.setMinTime(activity.selectedCalendar.getHourOfDay(),
                    activity.selectedCalendar.getMinute(), 0);
        } else {
            activity.timePicker.setMinTime(5, 0, 0);
        }
        activity.updateShareText();
        activity.updatePriceText();
    }
}
