package actions;

import android.content.Context;

import com.obvanex.carpool.activity.wallet.BindBankCardActivity;
import com.obvanex.carpool.api.data.CertifyInfo;
import com.obvanex.carpool.api.data.IdCard;

import api.ApiClient;

/**
 * The certified user's ID card: its name and number go into the card to bind, since a certified
 * user's form has no name and ID rows.
 */
public class CardQueryCallback extends ApiClient.ApiCallback<CertifyInfo> {
    public final BindBankCardActivity activity;

    public CardQueryCallback(BindBankCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(CertifyInfo info) {
        super.onSuccess(info);
        IdCard.Data idCard = info == null ? null : info.getId_card();
        if (idCard != null) {
            activity.currentCard.setName(idCard.getName());
            activity.currentCard.setId_card_number(idCard.getNumber());
        }
    }
}
