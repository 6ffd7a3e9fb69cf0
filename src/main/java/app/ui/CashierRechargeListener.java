/*
 * Click handler for a recharge amount: it selects the amount on the cashier desk, shows the desk,
 * then unchecks the desk's back handler.
 */
package app.ui;

import android.view.View;

import com.obvanex.carpool.widget.CashierDesk;

public final class CashierRechargeListener implements View.OnClickListener {
    public final CashierDesk desk;

    public final float amount;

    public CashierRechargeListener(CashierDesk desk, float amount) {
        this.desk = desk;
        this.amount = amount;
    }

    @Override
    public final void onClick(View view) {
        // The amount is selected before show(), so the desk opens with that amount already chosen.
        this.desk.selectAmount(this.amount);
        this.desk.show();
        this.desk.backHandler.uncheck();
    }
}
