package actions;

import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.wallet.BalanceActivity;
import com.obvanex.carpool.activity.wallet.BindBankCardActivity;
import com.obvanex.carpool.activity.wallet.WithdrawalActivity;

import app.GlobalState;

/**
 * Clicks of the balance screen: 0 my bank card, 1 the income line (the wallet FAQ), 2 withdraw the
 * balance (the list reloads when it is done), 3 load the month before.
 */
public final class ActivityClickAction implements View.OnClickListener {
    public static final String WALLET_FAQ_URL = "https://doc.rideshare.example/docs/changjianwenti";

    public final BalanceActivity activity;
    public final int action;

    public ActivityClickAction(BalanceActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, BindBankCardActivity.class));
                return;
            case 1:
                activity.openWebView(WALLET_FAQ_URL);
                return;
            case 2:
                GlobalState.withdrawableBalance = GlobalState.balance;
                activity.startActivityForResult(new Intent(activity, WithdrawalActivity.class), 1);
                return;
            default:
                activity.calendar.setMonth(activity.calendar.getMonth() - 1);
                activity.showMonth();
                return;
        }
    }
}
