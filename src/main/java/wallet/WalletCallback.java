package wallet;

import android.content.Context;

import com.obvanex.carpool.activity.wallet.WalletActivity;
import com.obvanex.carpool.api.data.Wallet;

import java.util.Locale;

import api.ApiClient;
import app.GlobalState;

/**
 * Fills the wallet screen from the server's wallet: the balances, the bank card row and, for a
 * certified driver, the certification row.
 */
public class WalletCallback extends ApiClient.ApiCallback<Wallet> {
    public final WalletActivity activity;

    public WalletCallback(Context context, WalletActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Wallet wallet) {
        super.onSuccess(wallet);
        if (wallet == null) {
            return;
        }
        WalletActivity activity = this.activity;
        activity.wallet = wallet;
        activity.cashBalanceText.setText2(format(wallet.getCash_balance()));
        activity.fareBalanceText.setText2(format(wallet.getFare_balance()));
        activity.totalBalanceText.setText2(format(wallet.getTotal_balance()));
        activity.bankCardText.setText2(Boolean.TRUE.equals(wallet.getBound_bank_card()) ? "已绑定" : "去绑定");
        if (activity.user.getCertified_driver()) {
            activity.driverCertifyText.setText2("已认证");
        }
        GlobalState.totalIncome = wallet.getTotal_balance();
    }

    /** One decimal; a missing balance is 0. */
    public static String format(Float amount) {
        return String.format(Locale.getDefault(), "%.1f", amount == null ? 0f : amount);
    }
}
