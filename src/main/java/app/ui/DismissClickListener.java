/*
 * Click handler for the privacy dialog's buttons: index 0 (disagree) and every other index (agree)
 * both just dismiss the dialog.
 */
package app.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int index;

    public final PrivacyPolicyDialog dialog;

    public DismissClickListener(PrivacyPolicyDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }

    }
}
