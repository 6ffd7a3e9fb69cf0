/*
 * Lists every order matched to the route of the order held in GlobalState.order. onCreate reads
 * that order once, writes the title and subtitle from its route and sets up the card list.
 * onResume reloads the orders through getRouteOrders(order.route.id) each time the screen returns,
 * replaces the list and redraws it. GlobalState.order and its route must be non-null when this
 * activity is created.
 */
package com.obvanex.carpool.activity.driver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import adapter.AdapterBinder;
import adapter.MoreMatchedOrdersClickListener;

import base.BaseActivity;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.ApiCalls;

import rows.PanelView;

import app.GlobalState;

import app.ui.OrderCardView;

public class MoreMatchedOrdersActivity extends BaseActivity {

    public Order.Data order;
    public List<Order.Data> orders;
    public SlimRecyclerView orderList;
    public PanelView panel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427384);
        // The reference is captured once. Storing a different order in GlobalState later does not
        // change this screen.
        order = GlobalState.order;

        SlimTextView titleView = findViewById(R.id.text_title);
        SlimTextView subtitleView = findViewById(R.id.text_subtitle);

        titleView.setText2(String.format(Locale.getDefault(), "%s 从「%s」出发",
                app.timeFormatter.formatRoute(order.route),
                order.route.from));
        subtitleView.setText2(String.format(Locale.getDefault(), "到「%s」", order.route.to));

        orderList = findViewById(R.id.more_matched_orders);
        orderList.setLinearLayout();
        orderList.itemFitter = new MoreMatchedOrdersAdapter() {
            @Override
            public int getItemCount() {
                // The list is null until the first response arrives, so no cards are drawn before
                // then.
                return orders == null ? 0 : orders.size();
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new OrderCardView(parent.getContext()).marginTop(20);
            }

            @Override
            public void bindView(View view, int position) {
                // This local order is the tapped row's order and hides the activity's order field
                // inside this method.
                Order.Data order = orders.get(position);
                OrderCardView row = (OrderCardView) view;

                row.bind(order);
                // The code is 0 for the carpool button and 1 for a tap on the card, and both
                // listeners receive the fitter and the row's order.
                row.carpoolButton.setClickListener(new MoreMatchedOrdersClickListener(this, order, 0));
                row.styler.view.setOnClickListener(new MoreMatchedOrdersClickListener(this, order, 1));
            }
        };
        AdapterBinder.bind(orderList, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means that coming back from an order's detail shows the
        // current matches, not the list from the last visit.
        api.service.getRouteOrders(order.route.id).enqueue(new ApiCalls.ApiCallback<ListWrapper<Order.Data>>(this) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(ListWrapper<Order.Data> response) {
                super.onSuccess(response);

                // The response list replaces the old one entirely, and notifyDataSetChanged
                // rebinds all cards against it.
                orders = response.getData();
                Objects.requireNonNull(orderList.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /** The take sheet shown when a matched order's button is tapped; built on first use. */
    public app.order.ui2.OrderDetailView orderDetailView;

    /** Cards of the matched orders. */
    public abstract class MoreMatchedOrdersAdapter extends SlimRecyclerView.ItemFitter {
        /**
         * Gives listeners created with the fitter access to this activity.
         */
        public final MoreMatchedOrdersActivity activity = MoreMatchedOrdersActivity.this;
    }
}
