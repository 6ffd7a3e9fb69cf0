package app.carpool.core.common;

import java.util.Calendar;

/**
 * A calendar with its date and time fields by name; month() is 1 for January.
 */
public class CalendarHelper {
    public final Calendar calendar;

    public CalendarHelper(Calendar calendar) {
        this.calendar = calendar;
    }

    /** A helper set to the current time. */
    public static CalendarHelper now() {
        return new CalendarHelper(Calendar.getInstance());
    }

    public int year() {
        return calendar.get(Calendar.YEAR);
    }

    public int month() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int day() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int hour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int minute() {
        return calendar.get(Calendar.MINUTE);
    }
}
