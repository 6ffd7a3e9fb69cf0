/*
 * Drives a two-step account-cancellation flow from dialog buttons, chosen by the action code.
 * Action 0 closes the current dialog and shows a second one telling the user to call customer
 * service, whose confirm button is another instance of this class with action 1. Any other action
 * closes the dialog and requests the CALL_PHONE permission, handing the support number to
 * CallPhoneListener.
 */
package carpool.listener;

import android.content.Context;
import android.content.DialogInterface;

import base.BaseActivity;
import app.activity.base.DismissClickListener;

import phone.CallPhoneListener;

import app.ui.ConfirmDialog;

public final class ServiceDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        switch (action) {
            case 0:
                Context context;
                context = this.context;
                // The incoming dialog is dismissed before the next one is built, so only one is on
                // screen.
                dialogInterface.dismiss();
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.messageView.setText2("请拨打客服电话，我们将在15个工作日内为您完成账号注销工作")
                        .matchParent();
                dialog.setPositiveButton("打客服", new ServiceDialogListener(context, 1));
                dialog.setNegativeButton("再想想", DismissClickListener.eventClickD);
                dialog.show();
                break;

            default:
                context = this.context;
                dialogInterface.dismiss();
                // The context must be a BaseActivity, otherwise this cast throws.
                final BaseActivity activity = (BaseActivity) context;
                final String supportNumber = "4000000000";
                final CallPhoneListener callback = new CallPhoneListener(activity, null, supportNumber);
                activity.requestPermissionsWithCallback(
                        new String[]{"android.permission.CALL_PHONE"}, callback);
                break;
        }
    }

    public ServiceDialogListener(Context context, int n) {
        this.action = n;
        this.context = context;
    }
}
