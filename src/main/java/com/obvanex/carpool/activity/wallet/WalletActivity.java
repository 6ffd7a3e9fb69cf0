/*
 * Shows the signed-in user's wallet. Creation fills the balance, coupon and bank-card views with
 * placeholder text, and each resume refreshes the driver-certification entry and asks the API for
 * the wallet, handing the result to WalletCallback. The user is taken from GlobalState once in
 * onCreate and dereferenced again in onResume, so GlobalState.user must be set before this screen
 * starts. Tapping the bank-card entry opens BindBankCardActivity.
 */
package com.obvanex.carpool.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.api.data.Wallet;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import app.GlobalState;
import wallet.WalletCallback;
import wallet.WalletClickListener;

public class WalletActivity extends BaseActivity {

    public static final int REQUEST_NONE = 0;

    public User.Data user;
    public Wallet wallet;

    public SlimTextView driverCertifyText;
    public SlimTextView cashBalanceText;
    public SlimTextView fareBalanceText;
    public SlimTextView totalBalanceText;
    public SlimTextView couponText;
    public SlimTextView bankCardText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Starts from a wallet with zero balances and no bound card, so code reading the field
        // before any response sees zeros rather than null.
        wallet = new Wallet();
        wallet.setCash_balance(0.0f);
        wallet.setTotal_balance(0.0f);
        wallet.setFare_balance(0.0f);
        wallet.setCoupon_routine_balance(0.0f);
        wallet.setBound_bank_card(false);

        final User.Data user = GlobalState.user;
        this.user = user;
        cashBalanceText = findViewById(R.id.wallet_cash_balance_routine_balance);
        cashBalanceText.setText2("查询中");
        fareBalanceText = findViewById(R.id.wallet_fare_balance_routine_balance);
        fareBalanceText.setClickListener(new WalletClickListener(this, 2));
        fareBalanceText.setText2("查询中");
        driverCertifyText = findViewById(R.id.wallet_driver_certify_value);
        totalBalanceText = findViewById(R.id.wallet_total_balance_routine_balance);
        totalBalanceText.setText2("查询中");
        couponText = findViewById(R.id.wallet_coupon_routine_balance);
        couponText.setTextColorRes(R.color.colorInfoTextDark).setText2("查询中");
        bankCardText = findViewById(R.id.wallet_bank_card_value);
        bankCardText.setText2("去绑定");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener mode follows the certification flag: a certified driver gets mode 0 and a
        // placeholder while the status loads, and anyone else gets mode 1 and a prompt to certify.
        // The check runs on every resume, so it reflects the flag's value each time the screen
        // returns.
        if (user.getCertified_driver()) {
            driverCertifyText.setText2("查询中");
            driverCertifyText.setClickListener(new WalletClickListener(this, 0));
        } else {
            driverCertifyText.setText2("去认证");
            driverCertifyText.setClickListener(new WalletClickListener(this, 1));
        }

        dependencies.api.getWallet(user.id).enqueue(new WalletCallback(this, this));

        // The coupon text is reset to its empty-state label on every resume, separately from the
        // wallet request.
        couponText.setTextColorRes(R.color.colorInfoTextDark).setText2("暂无");
    }

    public void onClickBankCard(View view) {
        startActivity(new Intent(this, BindBankCardActivity.class));
    }

    public void onClickCouponRoutineBalance(View view) {

    }

    public void onClickCoupon(View view) {

    }
}
