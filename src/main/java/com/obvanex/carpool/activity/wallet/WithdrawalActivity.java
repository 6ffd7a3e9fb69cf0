/*
 * Lets the user withdraw part of the withdrawable balance to a bound bank card. Each resume
 * redraws the balance from GlobalState.withdrawableBalance, locks or unlocks the form from the
 * last withdrawal time kept in shared preferences, and fetches the bank cards through
 * WithdrawalCallback. A tap on the withdraw button checks the entered amount and the cards, then
 * sends one withdraw request. On success it records the time, lowers the cached balance and shows
 * a dialog whose button finishes the screen through WithdrawConfirmListener.
 */
package com.obvanex.carpool.activity.wallet;

import android.os.Bundle;
import android.view.View;

import api.ApiClient;

import base.BaseActivity;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.BankCard;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.Header;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.GlobalState;
import app.PreferenceStore;
import app.ui.ConfirmDialog;
import app.ui.SlimToast;
import app.util.stack.DateHelper;
import wallet.WithdrawalCallback;
import wallet.WithdrawalClickListener;

public class WithdrawalActivity extends BaseActivity {

    public static final int REQUEST_NONE = 0;
    /**
     * onClickWithdrawButton treats null and empty alike as no bound card and uses only element 0.
     */
    public List<BankCard.Data> bankCards;

    public SlimTextView headerText;
    public SlimTextView labelText;
    public SlimTextView minAmountText;
    public SlimTextView tipText;
    public SlimEditText amountInput;
    public SlimTextView balanceText;
    public SlimTextView withdrawButton;
    public ButtonText submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        headerText = findViewById(R.id.withdrawal_header_text);
        labelText = findViewById(R.id.withdraw_bank_card_label);
        minAmountText = findViewById(R.id.withdrawal_min_amount);

        tipText = findViewById(R.id.withdrawal_tip_text);
        amountInput = findViewById(R.id.withdrawal_amount_input);
        balanceText = findViewById(R.id.withdrawal_balance_text);

        withdrawButton = findViewById(R.id.withdrawal_withdraw_button);
        withdrawButton.setClickListener(new WithdrawalClickListener(this, 0));
        submitButton = findViewById(R.id.withdrawal_submit_button);

        Header header = findViewById(R.id.header);
        WithdrawalClickListener listener = new WithdrawalClickListener(this, 1);
        header.subtitleText.setText2("提现规则").setClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        SlimTextView view = balanceText.setText2("可提现余额");
        // Shows one decimal place in the default locale, so a balance of 12.36 is shown as 12.4.
        view.appendText(String.format(Locale.getDefault(), "%.1f", GlobalState.withdrawableBalance));
        view.setBold().setText2("元");
        // only one withdrawal is allowed per day
        PreferenceStore store = app.preferenceStore;
        // The stored time, or 0 when none was ever saved, is passed to DateHelper.isSameDay. A
        // true result disables the input and both buttons; otherwise they are enabled again, so
        // the form state is rebuilt on each resume.
        if (DateHelper.isSameDay(new Date(store.sharedPreferences.getLong("last_withdraw_date", 0L)))) {
            headerText.setText2("每日可提现一次，您今日已经提现");
            amountInput.setEnabled(false);
            withdrawButton.setTextColorRes(R.color.colorInfoTextDark).disableClick();
            submitButton.setDisabled();
        } else {
            headerText.setText2("今日可提现一次，最低提现金额10元");
            amountInput.setEnabled(true);
            withdrawButton.setTextColorRes(R.color.colorAccent).setBackgroundNone();
            submitButton.setNormal();
        }

        // Cards are requested again on every resume, so a card bound on another screen can be
        // picked up on return.
        dependencies.api.getBankCards(GlobalState.user.id).enqueue(new WithdrawalCallback(this, this));
    }

    public void onClickWithdrawButton(View view) {
        // The checks run in the order empty, numeric, balance, card, and the first failure shows a
        // toast and returns before any request.
        if (amountInput.getTextString().isEmpty()) {
            SlimToast toast = new SlimToast(this);
            toast.message = "请输入要提现的金额";
            toast.show();
            return;
        }
        // Non-numeric text is rejected with a message.
        float amount;
        try {
            amount = Float.parseFloat(amountInput.getTextString());
        } catch (NumberFormatException e) {
            SlimToast toast = new SlimToast(this);
            toast.message = "请输入正确的金额";
            toast.show();
            return;
        }
        // An amount equal to the balance passes; only a larger one is refused.
        if (amount > GlobalState.withdrawableBalance) {
            SlimToast toast = new SlimToast(this);
            toast.message = "取现金额不能超过可提现金额";
            toast.show();
            return;
        }
        if (bankCards == null || bankCards.isEmpty()) {
            SlimToast toast = new SlimToast(this);
            toast.message = "请先绑定银行卡";
            toast.show();
            return;
        }
        // The button stays unclickable while the request is in flight, so repeated taps send no
        // second withdrawal; both callbacks below turn it back on.
        view.setClickable(false);

        // The amount is sent in cents, rounded, so 12.34 yuan is 1234 (truncating the float could
        // yield 1233). Only the first bound card is used.
        dependencies.api.withdraw(GlobalState.user.id, bankCards.get(0).id, Math.round(100 * amount)).enqueue(
            new ApiClient.ApiCallback<IdResponse>(this){
                @Override
                public void onSuccess(IdResponse response) {
                    super.onSuccess(response);
                    view.setClickable(true);
                    // commit writes the date synchronously, so the time is stored before the
                    // dialog appears and before the screen can be finished.
                    PreferenceStore store = BaseActivity.app.preferenceStore;
                    Date date = new Date();
                    store.editor.putLong("last_withdraw_date", date.getTime());
                    store.editor.commit();
                    // The cached balance is lowered locally by the entered amount rather than
                    // re-read, so 50.0 minus 12.5 leaves 37.5 for the next resume to show.
                    GlobalState.withdrawableBalance = GlobalState.withdrawableBalance - amount;
                    ConfirmDialog dialog = new ConfirmDialog(WithdrawalActivity.this);
                    dialog.titleView.setText2("提现申请成功").matchParent();
                    dialog.messageView.setText2("提现申请已成功提交，等待银行处理中，"
                            + "您可以通过交易记录查询处理结果。").matchParent();
                    dialog.setPositiveButtonRes(R.string.label_got_it,
                            new WithdrawConfirmListener(WithdrawalActivity.this));
                    dialog.cancelable = false;
                    dialog.show();
                }

                @Override
                public void handleError(int code, Throwable error, CodeResponse response) {
                    super.handleError(code, error, response);
                    view.setClickable(true);
                }
            }
        );
    }
}
