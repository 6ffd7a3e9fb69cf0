/*
 * Static logging switches and helpers that write debug and error messages under one fixed tag with
 * a fixed prefix.
 */
package app.log;

import android.util.Log;

public class McsLog {
    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean loggingEnabled = true;

    /**
     * A message is written only when both its level flag and loggingEnabled are true; all flags
     * start true and any caller can change them.
     */
    public static void logDebug(String message) {
        if (!debugEnabled)
            return;
        if (loggingEnabled)
            Log.d("mcssdk---", "MCS-->" + message);
    }

    public static void logError(String message) {
        if (!errorEnabled)
            return;
        if (loggingEnabled)
            Log.e("mcssdk---", "MCS-->" + message);
    }
}
