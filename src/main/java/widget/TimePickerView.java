package widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Wheel picker of a time of day: an hour column and a minute column (a seconds column exists but
 * stays hidden), with steps and an optional earliest time. Values are zero padded ("08", "30").
 */
public class TimePickerView extends LinearLayout {

    /** Told when the picked time changes. */
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePickerView view, int hourOfDay, int minute, int second);
    }

    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    /** The same columns under the names other screens use. */
    public final NumberPicker firstColumn, secondColumn, thirdColumn;
    public final TextView separatorView;
    public final TextView secondSeparatorView;

    public OnTimeChangedListener changeListener;

    public int hourStep = 1;
    public int minuteStep = 1;
    public int minHourOfDay;
    public int minMinute;

    /** The hours and minutes the columns currently offer, by wheel index. */
    public final List<Integer> hours = new ArrayList<>();
    public final List<Integer> minutes = new ArrayList<>();

    public TimePickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        firstColumn = hourPicker = new NumberPicker(context);
        secondColumn = minutePicker = new NumberPicker(context);
        thirdColumn = secondPicker = new NumberPicker(context);
        separatorView = new TextView(context);
        secondSeparatorView = new TextView(context);
        separatorView.setGravity(Gravity.CENTER);
        secondSeparatorView.setGravity(Gravity.CENTER);
        // Time pickers here pick hour and minute only.
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(0);
        secondPicker.setVisibility(GONE);
        secondSeparatorView.setVisibility(GONE);
        addView(hourPicker);
        addView(separatorView);
        addView(minutePicker);
        addView(secondSeparatorView);
        addView(secondPicker);
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            int minute = getMinute();
            refreshMinutes(minute);
            notifyChanged();
        });
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> notifyChanged());
        refreshHours(0);
        refreshMinutes(0);
    }

    public final void notifyChanged() {
        if (changeListener != null) {
            changeListener.onTimeChanged(this, getHourOfDay(), getMinute(), 0);
        }
    }

    /** Rebuilds the hour column from the earliest hour and the step, keeping hour if offered. */
    public final void refreshHours(int hour) {
        hours.clear();
        for (int h = 0; h < 24; h += hourStep) {
            if (h >= minHourOfDay) {
                hours.add(h);
            }
        }
        setValues(hourPicker, hours, hour);
    }

    /** Rebuilds the minute column; at the earliest hour, minutes before the earliest are left out. */
    public final void refreshMinutes(int minute) {
        minutes.clear();
        boolean atMinHour = getHourOfDay() == minHourOfDay;
        for (int m = 0; m < 60; m += minuteStep) {
            if (!atMinHour || m >= minMinute) {
                minutes.add(m);
            }
        }
        if (minutes.isEmpty()) {
            minutes.add(minMinute);
        }
        setValues(minutePicker, minutes, minute);
    }

    private static void setValues(NumberPicker picker, List<Integer> values, int selected) {
        String[] labels = new String[values.size()];
        int index = 0;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(Locale.getDefault(), "%02d", values.get(i));
            // The last value not after the wanted one is picked.
            if (values.get(i) <= selected) {
                index = i;
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(index);
    }

    public int getHourOfDay() {
        return hours.isEmpty() ? 0 : hours.get(hourPicker.getValue());
    }

    public int getMinute() {
        return minutes.isEmpty() ? 0 : minutes.get(minutePicker.getValue());
    }

    public int getMinHourOfDay() {
        return minHourOfDay;
    }

    public int getMinMinute() {
        return minMinute;
    }

    /** Picks the time (the seconds are not shown). */
    public void setTime(int hourOfDay, int minute, int second) {
        refreshHours(hourOfDay);
        refreshMinutes(minute);
    }

    /** Sets the earliest time that can be picked. */
    public void setMinTime(int hourOfDay, int minute, int second) {
        int hour = getHourOfDay();
        int min = getMinute();
        minHourOfDay = hourOfDay;
        minMinute = minute;
        refreshHours(hour);
        refreshMinutes(min);
    }

    public void setHourStep(int step) {
        hourStep = Math.max(1, step);
        setTime(getHourOfDay(), getMinute(), 0);
    }

    public void setMinuteStep(int step) {
        minuteStep = Math.max(1, step);
        setTime(getHourOfDay(), getMinute(), 0);
    }

    /** Same as setMinuteStep. */
    public void minuteInterval(int step) {
        setMinuteStep(step);
    }

    public void setSeparator(String separator) {
        separatorView.setText(separator);
        secondSeparatorView.setText(separator);
    }

    /** Same as setSeparator. */
    public void separator(String separator) {
        setSeparator(separator);
    }

    /** Horizontal margin on each side of the separator, in dp. */
    public void setSeparatorWidth(int dp) {
        int px = Math.round(dp * getResources().getDisplayMetrics().density);
        separatorView.setPadding(px, 0, px, 0);
        secondSeparatorView.setPadding(px, 0, px, 0);
    }

    public void setTextColor(int color) {
        hourPicker.setTextColor(color);
        minutePicker.setTextColor(color);
        secondPicker.setTextColor(color);
        separatorView.setTextColor(color);
        secondSeparatorView.setTextColor(color);
    }

    /** Same as setTextColor. */
    public void setItemTextColor(int color) {
        setTextColor(color);
    }

    /** Same as setTextColor. */
    public void textColor(int color) {
        setTextColor(color);
    }

    /** The text size, from a dimension resource. */
    public void setTextSizeRes(int res) {
        float px = getResources().getDimension(res);
        hourPicker.setTextSize(px);
        minutePicker.setTextSize(px);
        secondPicker.setTextSize(px);
        separatorView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
        secondSeparatorView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Same as setTextSizeRes. */
    public void setItemTextSizeRes(int res) {
        setTextSizeRes(res);
    }

    /** Same as setTextSizeRes. */
    public void textSize(int res) {
        setTextSizeRes(res);
    }

    /** The separators' typeface style (Typeface.BOLD = 1). */
    public void textStyle(int style) {
        separatorView.setTypeface(Typeface.defaultFromStyle(style));
        secondSeparatorView.setTypeface(Typeface.defaultFromStyle(style));
    }

    /** The platform wheel always shows three rows; the count is kept for the layout height. */
    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
    }

    public int visibleItemCount = 3;

    /** This picker as a view to add to a sheet. */
    public View asView() {
        return this;
    }

    /** Same as asView. */
    public View build() {
        return this;
    }


    /** The time picked, as HH:mm. */
    public String getTimeString() {
        return String.format(java.util.Locale.getDefault(), "%02d:%02d", getHourOfDay(), getMinute());
    }
}
