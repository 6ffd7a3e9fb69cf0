/*
 * Shows one of the driver's routes and the orders matched to it. The route is read from
 * GlobalState.route in onResume, not onCreate, so the header, time, endpoints and order request
 * follow whatever route was stored last. That includes edits made on the create screens opened by
 * onClickEditRoute. Routes with a frequency show weekdays and a time, others a departure window,
 * and the order results are handed to RouteMatchedOrdersCallback.
 */
package com.obvanex.carpool.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.RouteMatchedOrdersCallback;
import adapter.RouteMatchedOrdersClickListener;

import base.BaseActivity;

import callback.ActivityCallback;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.FromAndTo;

import java.util.List;
import java.util.Locale;

import api.CarpoolUtils;

import rows.PanelView;

import app.GlobalState;

import app.ui.OrderCardView;

import app.util.stack.DateHelper;

public class RouteMatchedOrdersActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public SlimTextView routeNameText;
    public SlimTextView autoTakeText;
    public SlimTextView timeText;
    public FromAndTo fromAndTo;
    public List<Order.Data> orders;
    public SlimRecyclerView orderList;
    public PanelView panel;
    public Route.Data route;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427399);

        autoTakeText = findViewById(R.id.text_auto_take);
        routeNameText = findViewById(R.id.text_route_name);
        timeText = findViewById(R.id.text_time);
        fromAndTo = findViewById(R.id.route_from_and_to);
        // The endpoint indicators are hidden because this block only labels the route here and is
        // not an input.
        fromAndTo.hideIndicators();
        orderList = findViewById(R.id.route_matched_orders);
        orderList.setLinearLayout();
        orderList.itemFitter = new RouteMatchedOrdersAdapter() {
            @Override
            public int getItemCount() {
                return orders == null ? 0 : orders.size();
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new OrderCardView(parent.getContext()).marginTop(2);
            }

            @Override
            public void bindView(View view, int position) {
                OrderCardView row = (OrderCardView) view;
                Order.Data order = orders.get(position);

                row.bind(order);
                row.carpoolButton.setClickListener(new RouteMatchedOrdersClickListener(this, order, 0));
                row.styler.view.setOnClickListener(new RouteMatchedOrdersClickListener(this, order, 1));
            }
        };
        orderList.setAdapter(orderList.new FitterAdapter(null));

        SwipeRefreshLayout l = findViewById(R.id.swipe_refresh);
        l.setColorSchemeResources(2131034304);
        l.setOnRefreshListener(new ActivityCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // GlobalState.route must hold a Route.Data, or the cast throws ClassCastException. A null
        // value fails at route.name just below.
        route = (Route.Data) GlobalState.route;
        // This format call uses the default locale, as it only inserts the route name.
        routeNameText.setText2(String.format("%s的顺路订单", route.name));
        if (route.auto_take) {
            autoTakeText.matchParent();
        } else {
            autoTakeText.underline();
        }

        // The assignment compiles only because Route.Data is a Route.Create.Request. The schedule
        // fields are then read through that type.
        Route.Create.Request createRequest = route;
        // A non-null frequency marks a repeating route: its weekdays come from
        // CarpoolUtils.formatWeekdays, then the zero-padded hour and minute of from_at, so a
        // departure at 8:30 ends in "08:30".
        if (createRequest.frequency != null) {
            DateHelper date = DateHelper.now();
            date.setTime2(route.from_at);
            String time = String.format(Locale.getDefault(),
                    "%02d:%02d", date.getHourOfDay(), date.getMinute());
            timeText.setText2(CarpoolUtils.formatWeekdays(route.frequency) + " " + time);
        } else {
            // A route without a frequency shows the window between from_at_start and from_at_end
            // instead.
            timeText.setText2(app.timeFormatter.formatTimeRange(
                    createRequest.from_at_start,
                    createRequest.from_at_end));
        }
        fromAndTo.setFromHint(route.from);
        fromAndTo.setToHint(route.to);
        // Orders are requested on every resume, so an edited route immediately gets its new
        // matches.
        api.service.getRouteOrders(route.id).enqueue(new RouteMatchedOrdersCallback(this, this));
    }

    /**
     * 打开临时/常用行程编辑
     */
    public void onClickEditRoute(View view) {
        // The route is stored again before opening an editor. The same frequency test as the
        // header chooses the editor: none opens the temporary route editor, otherwise the common
        // route editor.
        GlobalState.route = route;
        startActivity(route.frequency == null ?
                new Intent(this, TempRouteCreateActivity.class) :
                new Intent(this, CommonRouteCreateActivity.class));
    }

    /** The take sheet shown when a matched order's button is tapped; built on first use. */
    public app.order.ui2.OrderDetailView orderDetailView;

    /** Cards of the matched orders. */
    public abstract class RouteMatchedOrdersAdapter extends SlimRecyclerView.ItemFitter {
        /**
         * Gives listeners created with the fitter access to this activity.
         */
        public final RouteMatchedOrdersActivity activity = RouteMatchedOrdersActivity.this;
    }
}
