/*
 * Builds a vertical order card with a user card on top, then a row holding a bold status line and
 * a navigation label, then a muted detail line, a button row and a closing divider. The
 * constructor adds the children in the order they are displayed. The primary button starts with an
 * empty label. The cancel button opens a confirmation view through ReminderClickListener kind 1,
 * which reads the order field at click time, so that field must be set before the user taps.
 */
package app.orders;

import android.content.Context;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.widget.ButtonText;

import adapter.ClickDispatcher;
import app.ui.UserCard;

public class CancelOrderCard extends SlimV {

    public final UserCard passengerInfo;

    public final SlimTextView statusText;

    public SlimTextView navButton;

    public final SlimTextView detailText;

    public final ButtonText actionButton, cancelButton;

    public final SlimH buttonRow;

    public Order.Data order;

    public CancelOrderCard(Context context) {
        super(context, null);

        passengerInfo = new UserCard(context);

        statusText = new SlimTextView(context, null)
                .setTextSizeRes(2131100077)
                .setBold();

        navButton = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setText2("去导航")
                .withClickListener(new ClickDispatcher(this, context));

        SlimH statusRow = new SlimH(context, null).matchParent2();
        // The status text gets weight 1, so it takes the remaining width and pushes the navigation
        // label to the end of the row.
        statusRow.addWeighted(statusText, 1.0F).append(navButton);

        detailText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034341);

        ButtonText primaryButton = new ButtonText(context, null);
        primaryButton.primary("");
        actionButton = primaryButton;

        ButtonText secondaryButton = new ButtonText(context, null);
        secondaryButton.secondary("取消行程");
        secondaryButton.setClickListener(new ReminderClickListener(this, 1));
        cancelButton = secondaryButton;

        buttonRow = new SlimH(context, null).matchParent2();
        // The cancel button keeps its own width plus a 10 end margin, and the weighted primary
        // button fills the rest of the row.
        buttonRow.append(cancelButton.marginEnd(10)).addWeighted(actionButton, 1.0F);

        addChild(passengerInfo);

        addChild(statusRow.marginTop(16));

        addChild(detailText);

        addChild(buttonRow.marginTop(20));

        addChild(new SlimHDivider(context, null)
                .gap(20));
    }
}
