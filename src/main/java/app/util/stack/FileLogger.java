/*
 * Sends debug and error messages to Android's log. Once enabled is set true, it also appends them
 * to a daily file in the slim-logs folder under the external cache. Both log methods replace a
 * null message with "null" and then call writeToFile, which checks enabled, logDir and the folder
 * before writing one line per message.
 */
package app.util.stack;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

  public boolean enabled = false;

  public String logDir;

  public FileLogger(Context context) {
    StringBuilder builder = new StringBuilder();
    // getExternalCacheDir can return null when external storage is unavailable; logDir then
    // stays null and file logging is skipped.
    File cacheDir = context.getExternalCacheDir();
    if (cacheDir == null) {
      return;
    }
    builder.append(cacheDir.getPath());
    builder.append(File.separator);
    builder.append("slim-logs");
    logDir = builder.toString();
  }

  public void logDebug(String tag, String msg) {
    if (msg == null) {
      msg = "null";
    }
    Log.d(tag, msg);
    writeToFile(tag, msg);
  }

  public void logError(String tag, String msg) {
    if (msg == null) {
      msg = "null";
    }
    Log.e(tag, msg);
    writeToFile(tag, msg);
  }

  /** Same as {@link #logDebug(String, String)}. */
  public void log(String tag, String msg) {
    logDebug(tag, msg);
  }

  /** Same as {@link #logError(String, String)}. */
  public void error(String tag, String msg) {
    logError(tag, msg);
  }

  public final String fileNameFor(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Month and day are zero-padded. The month is Calendar's 0-based value plus 1, so a date in
    // March yields a name ending in -03-DD.log.
    return String.format(
        Locale.getDefault(), "%s%d-%02d-%02d.log",
        logDir + File.separator,
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DATE));
  }

  public final void writeToFile(String tag, String msg) {
    if (!enabled) {
      return;
    }
    if ((logDir == null) || logDir.isEmpty()) {
      return;
    }
    File dir = new File(logDir);
    try {
      // mkdir creates only the last folder, so the write ends here when the cache folder itself is
      // missing.
      if (!dir.exists() && !dir.mkdir()) {
        return;
      }
      if (!dir.canWrite()) {
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    // The clock is read once, so the file name and the line's time come from the same instant.
    // Example line: 09:05:07 [Net]: ok, followed by CRLF.
    Calendar calendar = Calendar.getInstance();
    String fileName = fileNameFor(calendar.getTime());

    // Generate log message
    String cur = String.format(
        Locale.getDefault(), "%02d:%02d:%02d [%s]: %s",
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        calendar.get(Calendar.SECOND),
        tag,
        msg);

    // Write to file
    try {
      // Opens the file in append mode, so each call adds to that day's file.
      FileWriter writer = new FileWriter(fileName, true);
      writer.append(cur);
      writer.append("\r\n");
      writer.flush();
      writer.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Logs a message with its code at an android.util.Log priority; ERROR and above go to
   * logError.
   */
  public void log(int priority, String tag, int code, String msg) {
    // Priorities of Log.ERROR and higher, such as Log.ASSERT, go to logError. A WARN with code 42
    // and msg "x" logs "[42] x" at debug level.
    String text = "[" + code + "] " + msg;
    if (priority >= Log.ERROR) {
      logError(tag, text);
    } else {
      logDebug(tag, text);
    }
  }
}
