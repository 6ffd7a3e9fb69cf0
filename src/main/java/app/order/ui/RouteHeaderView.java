/*
 * Lays out a row with a weighted left column holding a title and the order's from and to
 * addresses, and an action button at the end. bindOrder stores the order, which
 * RouteEditClickListener reads later, and fills the title and addresses.
 */
package app.order.ui;

import android.content.Context;

import app.cancelorder.OrderTrackingActivity;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.FromAndTo;

public class RouteHeaderView extends SlimH {
    public CarpoolApp app;
    public OrderTrackingActivity activity;
    public SlimTextView titleView;
    public FromAndTo fromAndTo;
    public ButtonText actionButton;
    public Order.Data order;

    public RouteHeaderView(Context context) {
        super(context, null);
        this.app = CarpoolApp.instance;
        // activity stays null for any other context, and RouteEditClickListener would then fail
        // when it finishes the activity.
        if (context instanceof OrderTrackingActivity) {
            this.activity = (OrderTrackingActivity) context;
        }
        matchParent();
        titleView = new SlimTextView(context, null).setTextSizeRes(2131100081);
        fromAndTo = new FromAndTo(context, null);
        fromAndTo.hideIndicators();
        fromAndTo.toRow.setPaddingTop(4);
        fromAndTo.fromText.setTextSizeRes(2131100079);
        fromAndTo.toText.setTextSizeRes(2131100079);
        actionButton = new ButtonText(context, null);
        SlimV left = new SlimV(context, null).layout.matchParent();
        left.addChild(titleView).addChild(fromAndTo.buildLayout().setPaddingTop(16));
        layout.addWithWeight(left, 1).addChild(actionButton);
    }

    public RouteHeaderView bindOrder(Order.Data order) {
        this.order = order;
        // The title comes from the app-wide orderFormatter, so CarpoolApp.instance must have been
        // set before this view was created.
        titleView.setText2(app.orderFormatter.formatTitle(order));
        fromAndTo.setFromHint(order.getFrom());
        fromAndTo.setToHint(order.getTo());
        return this;
    }
}
