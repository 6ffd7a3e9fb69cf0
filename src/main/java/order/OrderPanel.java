package order;

import android.content.Context;

import app.order.ui2.OrderDetailView;

/**
 * The take-order sheet of a released order (from, to, the passenger's notes and the confirm
 * button), under the name the passenger note view uses.
 */
public class OrderPanel extends OrderDetailView {
    public OrderPanel(Context context) {
        super(context);
    }
}
