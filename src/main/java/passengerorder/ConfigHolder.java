package passengerorder;

import android.content.Context;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.CashierDesk;

import adapter.ClickDispatcher;
import app.activity.base.BaseActivity;
import app.ui.UserCard;
import payment.PrepayCallback;
import widget.CountdownTextView;

/**
 * The taken order's panel: the driver's card, the fare with its price detail, the time since the
 * driver took the order, and the prepay button, which opens the cashier desk.
 */
public class ConfigHolder extends SlimV {
    public final UserCard userCard;
    public final SlimTextView fareText;
    public final SlimTextView descText;
    public final CountdownTextView countdown;
    public final ButtonText payButton;
    public CashierDesk cashierDesk;
    public Order.Data order;

    public ConfigHolder(Context context) {
        super(context, null);
        fullWidth();
        setHorizontalPadding(24);
        setPaddingBottom(30);

        userCard = new UserCard(context);
        addChild(userCard);

        fareText = new SlimTextView(context, null)
                .setTextSizeRes(2131100077)
                .setBold();
        SlimTextView detailLink = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034341)
                .setText2("费用明细");
        detailLink.setOnClickListener(new ClickDispatcher(this, context));
        addChild(new SlimH(context, null)
                .fullWidth()
                .setMarginTop(16)
                .addWithWeight(fareText, 1f)
                .addChild(detailLink));

        descText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034341);
        addChild(descText.setMarginTop(6));

        countdown = new CountdownTextView(context, null);
        countdown.setTextSizeRes(2131100081);
        countdown.setBaseText("车主已接单 ");
        addChild(countdown.setMarginTop(6));

        payButton = new ButtonText(context, null);
        payButton.primary("立即支付");
        payButton.setClickListener(v -> openCashierDesk());
        addChild(payButton.fullWidth().setMarginTop(20));
    }

    /** Shows the cashier desk for this order; the desk is built once and reused. */
    public void openCashierDesk() {
        if (cashierDesk == null) {
            cashierDesk = new CashierDesk(getContext());
            cashierDesk.callback = new PrepayCallback((BaseActivity) getContext());
        }
        cashierDesk.prepayId = order.id;
        cashierDesk.setPayableAmount(order.payable_amount);
        cashierDesk.showDesk();
    }
}
