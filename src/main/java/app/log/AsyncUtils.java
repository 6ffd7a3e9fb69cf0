/*
 * Shared threading helpers: a single background thread that runs submitted tasks one at a time in
 * order, and a Handler bound to the main looper for posting work back to the UI thread.
 */
package app.log;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncUtils {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Not final, so any caller can replace this handler for all users.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
