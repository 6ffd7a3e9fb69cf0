package util;

import java.util.Date;

import app.util.MainThread;

/**
 * Date formatting; app.util.MainThread.formatDate does the work.
 */
public class DateUtil {

    /** The date in a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String format(Date date, String pattern) {
        return MainThread.formatDate(date, pattern);
    }
}
