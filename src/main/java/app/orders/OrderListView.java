/*
 * Hosts the route list of orders. A padded, linear SlimRecyclerView sits in a column inside a
 * scroll view, and that scroll view becomes the content of the sliding header. The adapter is
 * given this view and reads its public items list directly, so whatever is stored in items is what
 * the rows display.
 */
package app.orders;

import android.content.Context;

import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimScrollView;
import com.obvanex.carpool.common.widget.base.SlimV;

import java.util.ArrayList;
import java.util.List;

import adapter.AdapterBinder;
import app.ui.builders.ViewGroupBuilder;
import order.OrderPriorityList;
import app.ui.SlidingHeaderView;

public class OrderListView extends SlidingHeaderView {

    public final SlimRecyclerView recycler;

    /**
     * The list starts empty, and the adapter reports its size as the item count, so no rows appear
     * until it is filled.
     */
    public List<OrderPriorityList.OrderEntry> items = new ArrayList<>();

    public OrderListView(Context context) {
        super(context, null);

        SlimScrollView scroll = new SlimScrollView(context, null).matchParent2();
        SlimV column = new SlimV(context, null).matchParent();

        SlimRecyclerView list = new SlimRecyclerView(context, null);
        list.setLinearLayout();
        recycler = list.setPadding(24);

        column.addChild(recycler.setMarginTop(16));
        // The adapter keeps a reference to this view instead of a copy of the items.
        recycler.itemFitter = new OrderListAdapter(this);

        AdapterBinder.bindAdapter(recycler, null);

        ViewGroupBuilder builder = scroll.contentBuilder;
        builder.group.addView(column);
        setContent((SlimScrollView) builder.group);
    }
}
