/*
 * Builds the driver's panel for a trip shared by several orders: a header with a title and a
 * button to view the pickup order, a divider, a recycler of order cards and a bottom bar offering
 * more orders on the way. bindOrders is the entry point for data: it stores the list, sums the
 * passengers, picks the priority order and refreshes the cards through OrderAdapter. It also
 * starts a drive route search for the first order; RouteSummaryCallback later rewrites the title
 * with that route's distance. The orders, selectedOrder and passengerCount fields are state shared
 * with the adapter and with the callback.
 */
package app.driver.orderdetail;

import android.content.Context;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;

import java.util.List;

import app.click.ScreenClickListener;
import order.OrderPriorityList;
import com.amap.api.services.route.RouteSearch;
import route.RouteQuery;

public class OrderListView extends SlimV {
    public static final int ZERO_VALUE = 0;

    public final SlimTextView titleText, sortButton;
    public final SlimRecyclerView orderRecyclerView;
    public final SlimH bottomBar;
    /**
     * Total passengers across all bound orders; RouteSummaryCallback reads it again when it
     * rewrites the title.
     */
    public int passengerCount;

    public app.orders.OrderListView presenter;
    public OrderPriorityList orderActions;
    /**
     * Null until bindOrders runs; OrderAdapter reads this list and selectedOrder on each bind.
     */
    public List<Order.Data> orders;
    public Order.Data selectedOrder;

    public OrderListView(Context context) {
        super(context, null);

        matchParent().setBorder(16);

        // Header row with title and buttons
        final SlimH headerRow = new SlimH(context, null).matchParent();

        titleText = new SlimTextView(context, null)
                .setTextSizeRes(2131100077)
                .setBold();
        // Weight 1 lets the title take the width the sort button leaves free.
        headerRow.addWithWeight(titleText, 1f);

        sortButton = new SlimTextView(context, null)
                .setText2("查看接送顺序")
                .setTextSizeRes(2131100079)
                .onClick(new ScreenClickListener(this))
                .setTextColorRes(2131034304)
                .setPaddingEdges(2131165313, 15, 15, ZERO_VALUE);
        headerRow.addChild(sortButton);

        layoutHelper.view.addView(headerRow);

        // Divider
        addChild(new SlimHDivider(context, null).setHeight(10).setIndent(16));

        // Init order summary recycler view.
        orderRecyclerView = new SlimRecyclerView(context, null)
                .matchParent();
        orderRecyclerView.setLinearLayout();
        // The fitter must be in place before the adapter is attached, because the rows are built
        // and bound by OrderAdapter from this view's fields.
        orderRecyclerView.itemFitter = new OrderAdapter(this);
        orderRecyclerView.setAdapter(orderRecyclerView.new ItemAdapter(null));
        layoutHelper.view.addView(orderRecyclerView);

        // Bottom row
        bottomBar = new SlimH(context, null)
                .matchParent();

        // The left column takes the spare width by weight 1, leaving the "more orders" text at its
        // natural width on the right.
        bottomBar.addWithWeight(new SlimV(context, null)
                .addChild(new SlimTextView(context, null)
                        .setText2("再接一单")
                        .setBold()
                        .setTextSizeRes(2131100077))
                .addChild(new SlimTextView(context, null)
                        .setText2("一趟行程可获得多份收入")
                        .setTextSizeRes(2131100081)
                        .setTextColorRes(2131034341)), 1f);
        bottomBar.addChild(new SlimTextView(context, null).setText2("更多顺路订单")
                .setPaddingEdges(2131165313, 15, 15, ZERO_VALUE)
                .setTagValue(context.getColor(2131034341)));
        layoutHelper.view.addView(bottomBar);
    }

    /**
     * Shows the trip's shared orders: the passenger count, the recommended pickup order and the
     * cards; the title gains the route's distance once the drive search answers.
     */
    public OrderListView bindOrders(List<Order.Data> orders) {
        // Orders must be non-empty, since the route query below reads the first element; a null
        // list fails in the loop.
        this.orders = orders;
        passengerCount = 0;
        for (Order.Data order : orders) {
            // For example, orders with 1 and 2 passengers give a count of 3 and the title "3人乘车".
            passengerCount += order.total_passengers;
        }
        titleText.setText2(passengerCount + "人乘车");
        orderActions = OrderPriorityList.build(getContext(), orders);
        // The selection comes from the priority list built from the same orders, and it decides
        // which card OrderAdapter expands.
        selectedOrder = orderActions.findPriorityOrder(orders);

        RouteQuery query = new RouteQuery(getContext());
        query.strategy = 2;
        // The route summary uses only the first order's route endpoints, with an empty list of
        // passed points.
        query.fromAndTo = new RouteSearch.FromAndTo(orders.get(0).getRoute().getFromLatLonPoint(),
                orders.get(0).getRoute().getToLatLonPoint());
        query.passedPoints = new java.util.ArrayList<>();
        // The title shows only the passenger count until this callback replaces it with the
        // distance as well.
        query.search(new RouteSummaryCallback(this));

        // Notifying after orders and selectedOrder are both set means every card rebinds against
        // the new list and selection together.
        orderRecyclerView.getAdapter().notifyDataSetChanged();
        return this;
    }
}
