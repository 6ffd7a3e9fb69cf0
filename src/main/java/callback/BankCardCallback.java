package callback;

import com.obvanex.carpool.activity.wallet.BindBankCardActivity;

import app.cardcheck.BankCardUtil;

/**
 * Result of the card-BIN lookup made on submit. On the main thread the card is checked; a good
 * card and mobile go into the card to bind (number, bank, mobile) and the submit goes on, anything
 * else is refused through the callback.
 */
public final class BankCardCallback implements BankCardUtil.ResultCallback {
    public final BindBankCardActivity activity;
    public final BankCardUtil.ResultCallback callback;

    public BankCardCallback(BindBankCardActivity activity, BankCardUtil.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void result(final Object result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BankCardUtil.CardBinDetail detail = (BankCardUtil.CardBinDetail) result;
                if (!activity.checkCardBin(detail, callback)) {
                    return;
                }
                String mobile = activity.mobileInput.getTextString();
                if (!BankCardUtil.matchesMobile(mobile, false)) {
                    activity.tipHelper.message = "请输入正确的手机号";
                    activity.mobileError.matchParent();
                    activity.mobileInput.getFocusAndShowSoftInput();
                    callback.result(false);
                    return;
                }
                activity.mobileError.setUnderlined();
                activity.currentCard.setAccount_number(activity.cardNumberInput.getTextString());
                activity.currentCard.bank_id = detail.bankCode;
                activity.currentCard.bank_name = detail.bankName;
                activity.currentCard.setMobile(mobile);
                callback.result(true);
            }
        });
    }
}
