/*
 * Shows a white card that sums up the user's orders. The constructor builds a bold status line and
 * a detail line. showOrders either fills those two lines from a single order, using the app-wide
 * orderFormat, or hides them and shows one summary row. That row is created lazily the first time
 * more than one order is passed.
 */
package com.obvanex.carpool.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimActionText;

import java.util.List;

public class InfoBar extends SlimV {
    public Context context;
    public SlimTextView statusText;
    public SlimTextView detailText;
    public SlimActionText actionText;
    /**
     * The summary row under the name the order screen uses; set together with actionText.
     */
    public SlimActionText actionRow;

    public InfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setBgColor(Color.WHITE)
            .setPaddingDp(12)
            .setBorder(16)
            .setMarginEnd(5)
            .setCornerRadius(8);
        matchWidth()
            .setPaddingTop(10)
            .setTopMargin(80);

        // statusText
        statusText = new SlimTextView(context, null)
            .setTextColorHex("#171038")
            .setBold()
            .setTextSizeRes(R.dimen.f3);

        // detailText
        detailText = new SlimTextView(context, null)
            .setTextSizeRes(R.dimen.f9);

        addChild(statusText)
            .addChild(detailText.setMarginTop(8));
    }

    public InfoBar showOrders(List<Order.Data> orders) {
        // unexpected
        if (orders == null)
            return this;

        // An empty list matches neither branch, so the card keeps whatever it showed before.
        if (orders.size() == 1) {
            Order.Data order = orders.get(0);

            statusText.visible();
            detailText.visible();

            // The summary row only exists after a multi-order call, hence the null check.
            if (actionText != null)
                actionText.hide();

            statusText.setText2(CarpoolApp.instance.orderFormat.stateLabel(order.state));
            detailText.setText2(CarpoolApp.instance.orderFormat.departureLabel(order.from_at, order.getFrom(), order.getFrom_at_type()));
        } else if (orders.size() > 1) {
            // The row is built once and reused, and actionText and actionRow hold the same
            // instance.
            if (actionText == null) {
                SlimActionText text = new SlimActionText(context, null);
                text.labelText.setTextSizeRes(R.dimen.f3);
                text.resultText.setTextSizeRes(R.dimen.f9);
                text.arrowImage.imageStyle.size(15, 15);
                actionText = text;
                actionRow = text;
                text.collapse();
                addChild(actionText);
            }

            statusText.gone();
            detailText.gone();

            actionText.show();
            // For example, three orders put 3 in place of %d in the label.
            actionText.labelText.setText2(String.format("您有%d个进行中的行程...", orders.size()));
            actionText.resultText.setText2("查看");
        }

        return this;
    }
}
