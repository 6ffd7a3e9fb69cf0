package tasks;

import widget.SlimDialog;

/**
 * Runs after a dialog shown without animation has settled, in place of the show animation's end:
 * the dialog takes input focus.
 */
public class DelayedRunnable implements Runnable {
    public final SlimDialog dialog;

    public DelayedRunnable(SlimDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.focusInput();
    }
}
