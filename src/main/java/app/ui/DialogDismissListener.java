/*
 * Click handler that dismisses its ConfirmDialog. The type only tells the buttons apart: 0, 1 and
 * any other value all dismiss in the same way.
 */
package app.ui;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final int type;

    public final ConfirmDialog dialog;

    public DialogDismissListener(ConfirmDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }

    }
}
