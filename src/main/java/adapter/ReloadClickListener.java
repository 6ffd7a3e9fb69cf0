/*
 * Shows or hides one bottom sheet on click: codes 0 and 1 both show it, and any other code hides
 * it.
 */
package adapter;

import android.view.View;

import widget.SlimDialog;
import app.ui.BaseSheet;

public final class ReloadClickListener implements View.OnClickListener {
    public final int action;
    public final BaseSheet activity;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                SlimDialog dialog = this.activity;
                dialog.showDialog();
                break;
            }
            case 1: {
                SlimDialog dialog = this.activity;
                dialog.showDialog();
                break;
            }
            default: {
                SlimDialog dialog = this.activity;
                dialog.hideDialog();
                break;
            }
        }
    }

    /**
     * The sheet is stored in the field named activity. The code picks the behavior, for example
     * passing 2 hides the sheet on every click.
     */
    public ReloadClickListener(BaseSheet sheet, int i) {
        action = i;
        activity = sheet;
    }
}
