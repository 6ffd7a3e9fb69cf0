package wallet;

import android.content.Context;

import com.obvanex.carpool.activity.wallet.WithdrawalActivity;
import com.obvanex.carpool.api.data.BankCard;

import java.util.List;

import api.ApiClient;

/**
 * The bound cards for the withdrawal: the first one is shown and used; without one nothing can be
 * withdrawn.
 */
public class WithdrawalCallback extends ApiClient.ApiCallback<List<BankCard.Data>> {
    public final WithdrawalActivity activity;

    public WithdrawalCallback(WithdrawalActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<BankCard.Data> cards) {
        super.onSuccess(cards);
        WithdrawalActivity activity = this.activity;
        activity.bankCards = cards;
        if (cards == null || cards.isEmpty()) {
            activity.labelText.setText2("请先绑定银行卡");
            activity.submitButton.setDisabled();
            return;
        }
        BankCard.Data card = cards.get(0);
        String number = card.getAccount_number();
        activity.labelText.setText2(card.getBank_name() + " 尾号" + number.substring(number.length() - 4));
    }
}
