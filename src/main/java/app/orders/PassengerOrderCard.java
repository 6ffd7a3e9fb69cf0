/*
 * Builds an order card with a full-width user card, a title row pairing a bold title with a
 * navigation label, a muted detail line, a row with a contact button and a weighted action button,
 * and a bottom divider. The only listener attached here is the ClickDispatcher on the navigation
 * label. Both buttons are created without labels or listeners. The order field stays null until a
 * caller sets it.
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

public class PassengerOrderCard extends SlimV {

    public static final int DEFAULT_MODE = 0;

    public final UserCard passengerInfo;

    public final SlimTextView title;

    public final SlimTextView navButton;

    public final SlimTextView detailText;

    public final ButtonText actionButton;

    public final ButtonText contactButton;

    public Order.Data order;

    public PassengerOrderCard(Context context) {
        super(context, null);

        matchParent();

        passengerInfo = new UserCard(context);
        addChild(passengerInfo.matchParent2().marginTop(16));

        SlimH titleRow = new SlimH(context, null).matchParent2();

        title = new SlimTextView(context, null)
                .setTextSizeRes(2131100079)
                .setBold();

        navButton = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setText2("去导航")
                .withClickListener(new ClickDispatcher(this, context));

        // Weight 1 on the title pushes the navigation label to the end of the row.
        titleRow.addWeighted(title, 1.0F).append(navButton);
        addChild(titleRow.marginTop(16));

        detailText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034341);

        addChild(detailText);

        ButtonText button = new ButtonText(context, null);
        button.fullWidth();
        // The action button is made full width and then given weight 1 next to the contact button.
        actionButton = button;

        contactButton = new ButtonText(context, null);

        SlimH buttonRow = new SlimH(context, null).matchParent2();
        buttonRow.append(contactButton.marginEnd(10)).addWeighted(actionButton, 1.0F);
        // The 20 space above the button row is set through its builder, and the resulting view is
        // cast back to SlimH before it is added.
        addChild((SlimH) buttonRow.builder.spaceTop(20));

        SlimHDivider divider = new SlimHDivider(context, null);
        // The divider is added straight to the builder's group rather than through addChild.
        builder.group.addView(divider);
    }
}
