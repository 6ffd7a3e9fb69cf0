/*
 * Builds a vertical panel for a released passenger order. It shows an order card header, a
 * "passenger notes" caption, the notes text and a full-width "pick up this passenger on the way"
 * button. The constructor lays out the views once. bindOrder fills them from an order and creates
 * an OrderPanel that receives the same order.
 */
package app.driver.orderdetail;

import android.content.Context;

import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;

import app.click.ScreenClickListener;
import order.OrderPanel;
import app.ui.OrderCardView;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;

public class PassengerNoteView extends SlimV {

    public final OrderCardView headerView;

    public SlimTextView noteView;

    public OrderPanel detailView;

    public PassengerNoteView(Context context) {
        super(context, null);
        matchParent().setBorder(24)
                .setPaddingBottom(30);
        headerView = new OrderCardView(context);
        addChild(headerView.matchParent());
        addChild(new SlimTextView(context, null).setTextSizeRes(2131100079)
                .setText2("乘客备注信息"));
        // noteView is kept in a field because bindOrder rewrites its text; the caption above it
        // never changes.
        addChild((noteView = new SlimTextView(context, null).setTextSizeRes(2131100081)
                .setTextColorRes(2131034341))
                .setMarginTop(10));
        final ButtonText orderBtn = new ButtonText(context, null);
        orderBtn.primary("顺路捎上乘客");
        orderBtn.fullWidth();
        orderBtn.setClickListener(new ScreenClickListener(this));
        addChild(orderBtn.setMarginTop(30));
    }

    /** Shows the released order: its card, the passenger's notes and, behind the button, the take sheet. */
    public PassengerNoteView bindOrder(Order.Data order) {
        headerView.bind(order);
        noteView.setText2(CarpoolApp.instance.formatter.orderNotesText(order));
        // The OrderPanel is created on the first bind only and reused afterwards, so binding
        // another order updates the same panel. It is not added as a child of this view here.
        if (detailView == null) {
            detailView = new OrderPanel(getContext());
        }
        detailView.bindOrder(order);
        return this;
    }
}
