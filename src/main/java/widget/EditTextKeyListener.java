package widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back key on a dialog's focused input: handled by the dialog, which closes the keyboard first.
 */
public class EditTextKeyListener implements View.OnKeyListener {
    public final SlimDialog dialog;

    public EditTextKeyListener(SlimDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.handleBack();
        }
        return true;
    }
}
