package widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

import app.util.stack.DateHelper;

/**
 * Year, month and day wheels picking a date between startDate and endDate; the picked date is
 * currentDate and reads as "yyyy-MM-dd". Call refresh after changing a bound.
 */
public class CalendarView extends LinearLayout {

    /** Told with the "yyyy-MM-dd" text each time the picked date changes. */
    public interface OnDateChangedListener {
        default void onDateChanged(CalendarView view, String date) {
        }
    }

    /** One wheel: a number picker whose selected text can be coloured and sized. */
    public static class Wheel extends NumberPicker {
        public Wheel(Context context) {
            super(context);
        }

        public Wheel setSelectedColor(int color) {
            setTextColor(color);
            return this;
        }

        /** Typeface style of the wheel's text (Typeface.BOLD = 1); the platform wheel keeps its font. */
        public Wheel setTextStyle(int style) {
            textStyle = style;
            return this;
        }

        public int textStyle = Typeface.NORMAL;

        /** The text size, from a dimension resource. */
        public Wheel setTextSizeRes(int res) {
            setTextSize(getResources().getDimension(res));
            return this;
        }
    }

    public final DateHelper startDate = DateHelper.today();
    public final DateHelper endDate = DateHelper.today();
    public final DateHelper currentDate = DateHelper.today();
    public final Wheel yearWheel;
    public final Wheel monthWheel;
    public final Wheel dayWheel;
    public OnDateChangedListener listener;

    public CalendarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearWheel = new Wheel(context);
        monthWheel = new Wheel(context);
        dayWheel = new Wheel(context);
        addView(yearWheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(monthWheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(dayWheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Each wheel's value is the calendar value itself (month 1 to 12).
        yearWheel.setOnValueChangedListener((p, o, n) -> onWheelChanged());
        monthWheel.setOnValueChangedListener((p, o, n) -> onWheelChanged());
        dayWheel.setOnValueChangedListener((p, o, n) -> onWheelChanged());
        refresh();
    }

    private Calendar cal(DateHelper helper) {
        return (Calendar) helper.calendar;
    }

    /** Takes the wheels' values as the picked date, keeps it in range and tells the listener. */
    public final void onWheelChanged() {
        Calendar c = cal(currentDate);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, yearWheel.getValue());
        c.set(Calendar.MONTH, monthWheel.getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refresh();
        if (listener != null) {
            listener.onDateChanged(this, getDateText());
        }
    }

    /** Clamps the picked date to the bounds and sets each wheel's range and value from it. */
    public void refresh() {
        if (currentDate.isBefore(startDate)) {
            startDate.copyTo(currentDate);
        }
        if (currentDate.isAfter(endDate)) {
            endDate.copyTo(currentDate);
        }
        Calendar start = cal(startDate);
        Calendar end = cal(endDate);
        Calendar c = cal(currentDate);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        setRange(yearWheel, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        int minMonth = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        setRange(monthWheel, minMonth, maxMonth, month);
        boolean startMonth = year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1;
        int minDay = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = endMonth ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayWheel, minDay, maxDay, c.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
    }

    /** Picks a "yyyy-MM-dd" date; text that is no such date leaves the wheels as they are. */
    public void setDate(String date) {
        if (date == null) {
            return;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return;
        }
        try {
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            Calendar c = cal(currentDate);
            c.set(year, month - 1, 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } catch (NumberFormatException e) {
            return;
        }
        refresh();
    }

    public int getYear() {
        return cal(currentDate).get(Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public int getMonth() {
        return cal(currentDate).get(Calendar.MONTH) + 1;
    }

    public int getDayOfMonth() {
        return cal(currentDate).get(Calendar.DAY_OF_MONTH);
    }

    /** The picked date as "yyyy-MM-dd". */
    public String getDateText() {
        return String.format(Locale.getDefault(), "%04d-%02d-%02d", getYear(), getMonth(), getDayOfMonth());
    }

    /** Spans the parent's width. */
    public CalendarView matchWidth() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** Top margin in dp. */
    public CalendarView setMarginTop(int dp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = Math.round(dp * getResources().getDisplayMetrics().density);
        setLayoutParams(lp);
        return this;
    }
}
