package actions;

import android.view.View;

import com.obvanex.carpool.activity.wallet.BindBankCardActivity;

/**
 * Clicks of the bank-card form: 0 the agreement line ticks or clears the box, 1 opens the
 * card-payment agreement, 2 (certified users) tells whose card can be bound.
 */
public final class ViewClickAction implements View.OnClickListener {
    public static final String AGREEMENT_URL = "https://doc.rideshare.example/docs/bangkazhifuxieyi";

    public final BindBankCardActivity activity;
    public final int action;

    public ViewClickAction(BindBankCardActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.agreementCheckBox.checked = !activity.agreementCheckBox.checked;
                activity.agreementCheckBox.invalidate();
                return;
            case 1:
                activity.openWebView(AGREEMENT_URL);
                return;
            default:
                activity.tipHelper.message = "仅支持绑定实名认证本人的银行卡";
                activity.tipHelper.setDuration(2000);
                activity.tipHelper.show();
                return;
        }
    }
}
