package wallet;

import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.driver.certify.DriverCertifyActivity;
import com.obvanex.carpool.activity.wallet.BalanceActivity;
import com.obvanex.carpool.activity.wallet.WalletActivity;

import app.GlobalState;

/**
 * Clicks of the wallet screen: 0 and 1 the driver certification (certified or not), 2 the fare
 * balance and its transactions.
 */
public final class WalletClickListener implements View.OnClickListener {
    public final WalletActivity activity;
    public final int action;

    public WalletClickListener(WalletActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
            case 1:
                activity.startActivity(new Intent(activity, DriverCertifyActivity.class));
                return;
            default:
                GlobalState.walletType = "fare";
                GlobalState.balance = activity.wallet.getFare_balance();
                activity.startActivity(new Intent(activity, BalanceActivity.class));
                return;
        }
    }
}
