/*
 * Handles a tap on a share-sheet entry. It asks OnlineServiceLauncher whether the service is
 * available in the host's context, launches it with the three stored texts, the id and a flag
 * derived from mode, and then hides the host popup whether or not a launch happened.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import service.OnlineServiceLauncher;

public class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareSheet host;
    public final String primaryText;
    public final String secondaryText;
    public final String tertiaryText;
    public final int id;

    public ActionClickListener(ShareSheet host, String primaryText, String secondaryText, String tertiaryText, int id, int mode) {
        this.mode = mode;
        this.host = host;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.id = id;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 launches with flag 0; every other mode value falls to the default branch and
        // launches with flag 1.
        switch (mode) {
            case 0: {
                Context context = host.getContext();
                if (OnlineServiceLauncher.isAvailable(context)) {
                    OnlineServiceLauncher.launch(context, primaryText, secondaryText, tertiaryText, id, 0);
                }
                host.hidePopup();
                return;
            }
            default: {
                Context context = host.getContext();
                if (OnlineServiceLauncher.isAvailable(context)) {
                    OnlineServiceLauncher.launch(context, primaryText, secondaryText, tertiaryText, id, 1);
                }
                host.hidePopup();
                return;
            }
        }
    }
}
