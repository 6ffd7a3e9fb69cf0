/*
 * Handles the reply to a request sent from the bank-card binding screen. On success it opens the
 * activity's verification dialog for the card being bound, and on either outcome it makes the
 * holder's button clickable again. The holder supplies both the activity, whose authDialog and
 * currentCard are read and written here, and that button.
 */
package com.obvanex.carpool.activity.wallet;

import android.content.Context;

import api.ApiClient;

import app.bankcard.AuthDialog;

import check.MobileChecker;

import com.obvanex.carpool.api.data.BankCard;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdResponse;

public class SendCodeCallback extends ApiClient.ApiCallback<IdResponse> {

    public final BindBankCardActivity.SubmitListener holder;

    public SendCodeCallback(BindBankCardActivity.SubmitListener holder, Context context) {
        super(context);
        this.holder = holder;
    }

    @Override
    public void onSuccess(IdResponse response) {
        super.onSuccess(response);
        BindBankCardActivity activity = holder.activity;
        // The dialog is created once and kept on the activity, so a later successful send reuses
        // the same instance and its state.
        if (activity.authDialog == null) {
            activity.authDialog = new AuthDialog(activity);
        }
        AuthDialog dialog = activity.authDialog;
        // The chained assignment binds the dialog to the activity's current card; currentCard must
        // be non-null here because getMobile is called on it.
        BankCard.Data card = dialog.bankCard = activity.currentCard;
        // When MobileChecker.isValid rejects the number, the hint ends after the fixed text with
        // no digits; the slicing up to index 11 runs only after that check passes.
        String mobile = card.getMobile();
        // show only the first three and last four digits of the mobile number
        dialog.hintText.setText2("验证码已发送至 " + (!MobileChecker.isValid(mobile, Boolean.FALSE) ? ""
                : mobile.substring(0, 3) + "****" + mobile.substring(7, 11)));
        dialog.codeInput.setLocked(false);
        // a code is sent: another may be asked for once the 60 s countdown has run
        dialog.countdownButton.startTimers(false);
        dialog.showDialog();
        holder.button.setClickable(true);
    }

    @Override
    public void handleError(int code, Throwable error, CodeResponse response) {
        super.handleError(code, error, response);
        // Re-enabling the button here as well as in onSuccess keeps it usable after a failed
        // request.
        holder.button.setClickable(true);
    }
}
