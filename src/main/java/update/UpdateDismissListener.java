package update;

import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

import app.update.SelfUpdateCallback;

/**
 * Closing an update dialog; same as app.update.SelfUpdateCallback.
 */
public class UpdateDismissListener extends SelfUpdateCallback {
    public UpdateDismissListener(SelfUpdate updater, int type) {
        super(updater, type);
    }
}
