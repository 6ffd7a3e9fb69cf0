package actions;

import android.view.View;

import com.obvanex.carpool.activity.wallet.BindBankCardActivity;

import app.cardcheck.BankCardUtil;

/**
 * Checks a field of the bank-card form when it loses the focus and shows or hides its error line:
 * 0 the name, 1 the ID number, 2 the card number (card-BIN lookup), 3 the mobile.
 */
public final class FocusChangeAction implements View.OnFocusChangeListener {
    public final BindBankCardActivity activity;
    public final int field;

    public FocusChangeAction(BindBankCardActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        final BindBankCardActivity activity = this.activity;
        switch (field) {
            case 0:
                if (activity.nameInput.getTextString().length() < 2) {
                    activity.nameError.matchParent();
                } else {
                    activity.nameError.setUnderlined();
                }
                return;
            case 1:
                if (!BankCardUtil.isIdCardNumber(activity.idInput.getTextString())) {
                    activity.idError.matchParent();
                } else {
                    activity.idError.setUnderlined();
                }
                return;
            case 2:
                // Without a callback checkCardBin only updates the inline error and the bank name.
                BankCardUtil.validateCardBin(activity.cardNumberInput.getTextString(),
                        new BankCardUtil.ResultCallback() {
                            @Override
                            public void result(final Object result) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.checkCardBin((BankCardUtil.CardBinDetail) result, null);
                                    }
                                });
                            }
                        });
                return;
            default:
                if (!BankCardUtil.matchesMobile(activity.mobileInput.getTextString(), false)) {
                    activity.mobileError.matchParent();
                } else {
                    activity.mobileError.setUnderlined();
                }
                return;
        }
    }
}
