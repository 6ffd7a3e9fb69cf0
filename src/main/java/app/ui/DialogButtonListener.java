/*
 * Adapts a dialog button's view click to a DialogInterface.OnClickListener, passing the dialog and
 * the button constant for that side. It does not dismiss the dialog itself.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int type;

    public final ConfirmDialog dialog;

    public final DialogInterface.OnClickListener listener;

    public DialogButtonListener(ConfirmDialog dialog, DialogInterface.OnClickListener listener, int type) {
        this.type = type;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 reports BUTTON_NEGATIVE, and every other type reports BUTTON_POSITIVE.
        switch (this.type) {
            case 0:
                this.listener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
                break;
            default:
                this.listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
                break;
        }

    }
}
