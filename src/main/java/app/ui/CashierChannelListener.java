/*
 * Click handler for the cashier desk's two payment options, which behave like a radio pair: one
 * tap makes one option the only checked one and records its channel in the desk's pending payment
 * request.
 */
package app.ui;

import android.view.View;

import com.obvanex.carpool.widget.CashierDesk;

public final class CashierChannelListener implements View.OnClickListener {
    public final int index;

    public final CashierDesk desk;

    public CashierChannelListener(CashierDesk desk, int index) {
        this.index = index;
        this.desk = desk;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 picks WeChat and every other index picks Alipay. The other option is unchecked
        // first, and check() is only called when the chosen option is not checked yet, so tapping
        // the current choice leaves it checked.
        switch (this.index) {
            case 0:
                this.desk.alipayOption.uncheck();
                if (!this.desk.wechatOption.checked) {
                    this.desk.wechatOption.check();
                }

                this.desk.payRequest.channel = "wechat";
                break;
            default:
                this.desk.wechatOption.uncheck();
                if (!this.desk.alipayOption.checked) {
                    this.desk.alipayOption.check();
                }

                this.desk.payRequest.channel = "alipay";
                break;
        }

    }
}
