/*
 * Builds a scrolling driver screen for one trip: a title, a list of the trip's orders and a footer
 * offering more orders along the route. The constructor lays out the views once, and bindOrders
 * then fills them. The title first shows only the passenger count; once the asynchronous route
 * search for the first order returns, it shows the distance plus that count. bindOrders stores the
 * orders and the total in public fields before notifying the list adapter. bindOrder wraps a
 * single order and follows the same path.
 */
package com.obvanex.carpool.activity.driver.orderdetail;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimScrollView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;

import callback.LocationCallback;
import app.driver.orderdetail.OrderListAdapter;
import adapter.ClickDispatcher;
import route.RouteQuery;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class OrderDetailView extends SlimScrollView {
    /**
     * Index of the order whose route supplies the search points and share type, and of the route
     * path whose distance is shown.
     */
    private static final int DEFAULT_INDEX = 0;

    public final SlimTextView titleText;
    public final SlimRecyclerView routeList;
    public final SlimH footer;
    /**
     * Set by bindOrders and null until the first bind.
     */
    public List<Order.Data> orders;
    /**
     * Sum of total_passengers over the bound orders, read again by the route callback when it
     * rebuilds the title.
     */
    public int totalPassengers;

    public OrderDetailView(Context context) {
        super(context, null);
        matchParent();

        SlimV content = new SlimV(context, null).fillParent()
                .setPaddingTop(24).setPaddingBottom(30);

        titleText = new SlimTextView(context, null).setTextSizeRes(R.dimen.text_title2).setBold();
        content.addChild(titleText);

        content.addChild(new SlimHDivider(context, null).setThickness(10));

        routeList = new SlimRecyclerView(context, null).fullWidth();
        routeList.setLinearLayout();
        routeList.itemFitter = new OrderListAdapter(this);
        routeList.setAdapter(routeList.new ItemAdapter(null));
        content.addChild(routeList.setMarginTop(20));

        footer = new SlimH(context, null).matchParent();
        footer.addWeightedChild(
                new SlimV(context, null)
                        .addChild(new SlimTextView(context, null).setText2("再接一单").setBold().setTextSizeRes(R.dimen.text_title2))
                        .addChild(new SlimTextView(context, null).setText2("一趟行程可获得多份收入").setTextSizeRes(R.dimen.text_tag).setTextColorRes(R.color.text_highlight)),
                        1.0F);

        footer.appendChild(new SlimTextView(context, null)
                .setText2("更多顺路订单")
                .setPaddingEdges(2131165313, 15, 15, 0)
                .setTagValue(context.getColor(R.color.text_highlight)));
        content.addChild(footer.setPaddingTop(20));

        viewHelper2.view.addView(content);
    }

    @SuppressLint("NotifyDataSetChanged")
    public OrderDetailView bindOrders(List<Order.Data> orders) {
        this.orders = orders;
        // Reset before summing so a rebind does not add to the previous total; orders carrying 2
        // and 3 passengers give 5.
        this.totalPassengers = 0;
        for (Order.Data orderData : orders) {
            this.totalPassengers += orderData.total_passengers;
        }
        // Interim title until the distance arrives and the callback overwrites it.
        titleText.setText2(this.totalPassengers + "人乘车");

        /* query distance */
        RouteQuery query = new RouteQuery(getContext());
        query.strategy = 2;

        LatLonPoint startPoint = orders.get(DEFAULT_INDEX).getRoute().getFromLatLonPoint();
        LatLonPoint endPoint = orders.get(DEFAULT_INDEX).getRoute().getToLatLonPoint();
        if (startPoint == null || endPoint == null) {
            throw new IllegalArgumentException("startPoint and endPoint should not be null");
        }
        // Only the first order's route is searched, even when several orders are bound.
        query.fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // No waypoints: the list is empty.
        query.passedPoints = Arrays.asList(new LatLonPoint[0].clone());

        // The search is asynchronous, so the code below runs before the result arrives. The
        // callback reads totalPassengers when it runs, so a rebind in between shows the newer
        // count.
        query.search(new LocationCallback(3) {
            @Override
            public void onResult(Object _result) {
                DriveRouteResult result = (DriveRouteResult) _result;
                final List<DrivePath> paths = result.getPaths();
                // getDistance is in metres, so dividing by 1000 gives kilometres, e.g. 12345 m
                // shows as 12.3. An empty path list or a null first path shows 0.
                float distance = !paths.isEmpty() && paths.get(DEFAULT_INDEX) != null ? paths.get(DEFAULT_INDEX).getDistance() / 1000 : 0;

                // With 12.3 km and 5 passengers this yields the distance, a middle-dot separator
                // and the count on one line.
                titleText.setText2(String.format(
                        Locale.getDefault()
                        , "总里程%.1f公里%s%d人乘车"
                        , distance
                        , " · "
                        , totalPassengers
                ));
            }
        });

        RecyclerView.Adapter adapter = routeList.getAdapter();
        Objects.requireNonNull(adapter);
        // The whole list was replaced, so a full refresh is used; requireNonNull fails fast if no
        // adapter is attached.
        adapter.notifyDataSetChanged();

        // The dispatcher gets this bind's orders, so a rebind replaces the handler.
        footer.setOnClick(new ClickDispatcher(this, orders));
        // The footer shows only when the first order's share_type is 1; any other value hides it.
        if (orders.get(DEFAULT_INDEX).getRoute().share_type != 1) {
            footer.gone();
        } else {
            footer.visible();
        }
        return this;
    }

    /** Binds a single order, as bindOrders does for the shared orders of a trip. */
    public OrderDetailView bindOrder(Order.Data order) {
        return bindOrders(java.util.Collections.singletonList(order));
    }
}
