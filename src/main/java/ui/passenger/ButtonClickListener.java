/*
 * Opens an action sheet on the passenger order detail screen, and the action code passed at
 * construction fixes which sheet.
 */
package ui.passenger;

import android.view.View;

import adapter.CancelDialogListener;
import app.ui.ActionSheet;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

public final class ButtonClickListener implements View.OnClickListener {

    public final PassengerOrderDetailActivity activity;
    public final int action;

    public ButtonClickListener(PassengerOrderDetailActivity a, int action) {
        this.action = action;
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 shows a sheet cached on the activity whose cancel item goes through
        // CancelDialogListener. Action 1 builds a fresh sheet whose cancel item leads to
        // DialogClickListener action 2. Any other code builds a fresh sheet with edit (action 0)
        // and cancel (action 1) items.
        switch (this.action) {
            case 0:
                // The sheet is built only on the first press and kept in activity.actionSheet, so
                // later presses show the same instance.
                if (this.activity.actionSheet == null) {
                    ActionSheet d = new ActionSheet(this.activity);
                    d.addItem(2131165385, "取消行程", new CancelDialogListener(this.activity));
                    this.activity.actionSheet = d;
                }
                this.activity.actionSheet.show();
                break;
            case 1:
                ActionSheet s2 = new ActionSheet(this.activity);
                s2.addItem(2131165385, "取消行程", new DialogClickListener(this.activity, 2));
                s2.show();
                break;
            default:
                ActionSheet s = new ActionSheet(this.activity);
                s.addItem(2131165386, "修改行程", new DialogClickListener(this.activity, 0));
                s.addItem(2131165385, "取消行程", new DialogClickListener(this.activity, 1));
                s.show();
                break;
        }
    }

}
