/*
 * Shows the payable amount of GlobalState.order and lets the passenger pay now or later. Paying
 * now creates one CashierDesk with PrepayCallback on the first tap and reuses it afterwards.
 * Before showing the desk, it refreshes the desk's prepay id and amount from the order.
 */
package com.obvanex.carpool.activity.passenger;

import android.os.Bundle;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.widget.CashierDesk;

import base.BaseActivity;
import payment.PrepayCallback;
import app.GlobalState;

public class PrepayActivity extends BaseActivity {
    public Order.Data order;
    public CashierDesk cashierDesk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427392);
        // GlobalState.order must be set before this screen starts; it is read only once, here.
        order = GlobalState.order;
        ((CashierDesk.PrepayInfo) findViewById(R.id.prepayLayoutAmountFrame))
                .setAmount(order.payable_amount);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cashierDesk != null) {
            cashierDesk.payButton.setBackgroundNone();
        }
    }

    public void onClickPayLater(View view) {
        finish();
    }

    public void onClickPayNow(View view) {
        // The desk and its callback are created only once per screen.
        if (cashierDesk == null) {
            cashierDesk = new CashierDesk(this);
            cashierDesk.callback = new PrepayCallback(this);
        }
        // The id and amount are set again on every tap, before the desk is shown.
        cashierDesk.prepayId = order.id;
        cashierDesk.setPayableAmount(order.payable_amount);
        cashierDesk.showDesk();
    }
}
