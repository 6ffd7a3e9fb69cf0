/*
 * Positive-button handler for the withdrawal success dialog: it closes the dialog first, then
 * calls finishWithOk on the withdrawal screen.
 */
package com.obvanex.carpool.activity.wallet;

import android.content.DialogInterface;

public class WithdrawConfirmListener implements DialogInterface.OnClickListener {

    public final WithdrawalActivity activity;

    public WithdrawConfirmListener(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishWithOk();
    }
}
