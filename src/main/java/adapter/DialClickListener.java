package adapter;

import android.Manifest;
import android.view.View;

import app.activity.base.BaseActivity;
import app.phone.CallPhoneListener;
import app.ui.UserCard;

/**
 * Phone icon of a user card: once CALL_PHONE is granted, calls the user, through the order's
 * protected number when an order id is given.
 */
public final class DialClickListener implements View.OnClickListener {
    public final UserCard card;
    public final String phone;
    public final String orderId;

    public DialClickListener(UserCard card, String phone, String orderId) {
        this.card = card;
        this.phone = phone;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        // The card's context is the hosting screen, a BaseActivity.
        BaseActivity activity = (BaseActivity) card.getContext();
        activity.requestPermissionsWithCallback(new String[] {Manifest.permission.CALL_PHONE},
                new CallPhoneListener(activity, orderId, phone));
    }
}
