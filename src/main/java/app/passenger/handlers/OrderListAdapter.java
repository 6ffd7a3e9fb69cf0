/*
 * Binds the passenger main activity's orders to the rows of a SlimRecyclerView, with one
 * OrderItemView per order. For each row, bindView sets the state text and colour, the departure
 * text and the license plate, then attaches an IndexedClickListener (kind 0) with the row
 * position, so tapping a row opens that order. Both the count and the bound data are read from
 * activity.orders on every call.
 */
package app.passenger.handlers;

import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.app.passenger.view.OrderItemView;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.util.List;

public class OrderListAdapter extends SlimRecyclerView.ItemFitter {
    public final PassengerMainActivity activity;

    public OrderListAdapter(PassengerMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return new OrderItemView(parent.getContext());
    }

    @Override
    public void bindView(View view, int position) {
        OrderItemView itemView = (OrderItemView) view;
        // Indexes the list directly; positions stay in range as long as activity.orders matches
        // the size last reported by getItemCount.
        Order.Data datum = activity.orders.get(position);
        String licensePlate = datum.getCar().getLicense_plate();
        // Released orders are not taken by a driver yet, so no plate is shown
        if (datum.state.equals("released")) {
            licensePlate = null;
        }
        // Rows are recycled, so the default colour is set on every bind before the taken override;
        // otherwise a reused row would keep a previous taken colour.
        itemView.statusText.setTextColorRes(2131034340);
        if (datum.state.equals("taken")) {
            itemView.statusText.setTextColorRes(2131034304);
        }
        itemView.statusText.setText2(CarpoolApp.instance.textFormatter.formatOrderState(datum.state));
        itemView.routeText.setText2(CarpoolApp.instance.textFormatter.formatDeparture(datum.from_at, datum.getFrom(), datum.getFrom_at_type()));
        SlimTextView plateText = itemView.plateText;
        if (licensePlate != null) {
            plateText.setText2(licensePlate).matchParent();
        } else {
            // When the plate is null, which is always the case for released orders, the plate view
            // is hidden.
            plateText.gone();
        }
        itemView.styler.view.setOnClickListener(new IndexedClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        List<Order.Data> orders = activity.orders;
        // Before any orders are loaded the field is null, and the list shows no rows.
        if (orders == null) {
            return 0;
        }
        return orders.size();
    }
}
