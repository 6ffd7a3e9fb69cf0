package passenger;

import android.app.Activity;

/**
 * Closes its screen when the dialog built with it is confirmed.
 */
public class CloseHandler {
    public final Activity activity;

    public CloseHandler(Activity activity) {
        this.activity = activity;
    }
}
