package wallet;

import android.view.View;

import com.obvanex.carpool.activity.wallet.WithdrawalActivity;

import java.util.Locale;

import app.GlobalState;

/**
 * Clicks of the withdrawal screen: 0 withdraw all (the whole withdrawable balance goes into the
 * amount), 1 the withdrawal rules.
 */
public final class WithdrawalClickListener implements View.OnClickListener {
    public static final String RULES_URL = "https://doc.rideshare.example/docs/tixianguize";

    public final WithdrawalActivity activity;
    public final int action;

    public WithdrawalClickListener(WithdrawalActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.amountInput.setText(String.format(Locale.US, "%.2f", GlobalState.withdrawableBalance));
                return;
            default:
                activity.openWebView(RULES_URL);
                return;
        }
    }
}
