package update;

import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

import app.update.SelfUpdateClickListener;

/**
 * The update dialogs' buttons; same as app.update.SelfUpdateClickListener.
 */
public class UpdateButtonListener extends SelfUpdateClickListener {
    public UpdateButtonListener(SelfUpdate updater, int type) {
        super(updater, type);
    }
}
