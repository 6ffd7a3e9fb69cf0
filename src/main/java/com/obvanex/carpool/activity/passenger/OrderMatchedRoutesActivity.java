/*
 * Shows the routes matched to the current order as a scrolling list of cards. onCreate wires the
 * back and retry buttons and gives the recycler an item fitter that reads matchedRoutes. The
 * fitter builds one order card per route, showing the driver, the pickup and drop-off distances
 * and an invite button. onResume reads the order from GlobalState.order, closes the screen when
 * there is none, and otherwise fetches the order again with OrderDataCallback. A notification
 * about this order opens its detail screen.
 */
package com.obvanex.carpool.activity.passenger;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.data.NotificationMessage;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.CashierDesk;

import java.util.List;
import java.util.Locale;

import adapter.AdapterBinder;
import base.BaseActivity;
import handlers.MatchedRouteClickListener;
import app.passenger.handlers.OrderDataCallback;
import handlers.OrderMatchedRoutesClickListener;
import app.GlobalState;
import app.ui.BaseSheet;
import app.ui.OrderCardView;
import api.CarpoolUtils;

public class OrderMatchedRoutesActivity extends BaseActivity {
    /**
     * Left null until assigned; the item fitter treats null as an empty list.
     */
    public List<Route.Matched> matchedRoutes;
    /**
     * Read from GlobalState on every resume. onNotificationUpdate dereferences it, so it relies on
     * onResume having run with a non-null order.
     */
    public Order.Data order;
    public SlimRecyclerView recyclerView;
    public LinearLayoutCompat loadingLayout;
    public LinearLayoutCompat emptyLayout;
    public LinearLayoutCompat contentLayout;
    public SlimTextView statusText;
    public BaseSheet helper;
    public CashierDesk cashierDesk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427389);
        // The shared listener picks its action from the code: 0 for back, 1 for retry.
        findViewById(R.id.find_routes_back_button).setOnClickListener(new OrderMatchedRoutesClickListener(this, 0));
        statusText = findViewById(R.id.find_routes_status_text);
        emptyLayout = findViewById(R.id.find_routes_empty_layout);
        findViewById(R.id.find_routes_retry_button).setOnClickListener(new OrderMatchedRoutesClickListener(this, 1));
        loadingLayout = findViewById(R.id.find_routes_loading_layout);
        contentLayout = findViewById(R.id.find_routes_content_layout);
        recyclerView = findViewById(R.id.find_routes_recycler_view);
        SlimRecyclerView recyclerView = this.recyclerView;
        recyclerView.setLinearLayout();
        // The fitter supplies the row count, creates each card and binds one route into it.
        recyclerView.itemFitter = new SlimRecyclerView.ItemFitter() {
            @Override
            public int getItemCount() {
                // A null list gives zero rows, so the recycler can be bound before any data has
                // arrived.
                return matchedRoutes == null ? 0 : matchedRoutes.size();
            }

            @Override
            public View createView(ViewGroup views, int viewType) {
                return new OrderCardView(views.getContext())
                        .setLayoutWidth(-1)
                        .setCornerRadius(8)
                        .setMarginTop(16)
                        .setMarginBottom(2)
                        .setMarginHorizontal(10)
                        .setPaddingHorizontal(16)
                        .setPaddingTop(10)
                        .setPaddingBottom(5);
            }

            @Override
            public void bindView(View view, int pos) {
                // pos is below getItemCount, so matchedRoutes is non-null and the index is valid
                // here.
                final Route.Matched route = matchedRoutes.get(pos);

                final OrderCardView viewX = (OrderCardView) view;
                viewX.headerView.avatarView.setImageResource(
                        CarpoolUtils.getWeekdayIconRes(route.getDriver().avatar_id)
                );
                // The name line is the route description, a space and the match rate. For example,
                // match_rate 85 appends "85%".
                SlimTextView nameText = viewX.headerView.nameText
                        .setText2(CarpoolApp.instance.formatter.describeRoute(route) + " ");
                nameText.appendText(route.match_rate + "%");
                nameText.setTextColorRes(2131034304).setText2("顺路");
                // The driver's mobile number is masked by the formatter before it is shown.
                viewX.headerView.ratingBadge
                        .setText2(viewX.headerView.app.formatter.maskMobile(route.getDriver().mobile)).matchParent();
                viewX.headerView.statsText.setText2(viewX.headerView.buildStatsText(
                        route.getDriver().certified,
                        route.getDriver().completed_orders,
                        route.getDriver().rating
                ));
                viewX.headerView.rightIcon.hide();
                viewX.headerView.leftIcon.hide();

                viewX.route.setFromHint(route.from);
                // One decimal place in the default locale, so 2.36 becomes "2.4km". Some locales
                // use a comma as the decimal separator.
                viewX.route.fromLabel.setText2(String.format(
                        Locale.getDefault(), "%.1fkm", route.from_distance
                ));
                viewX.route.setToHint(route.to);
                viewX.route.toLabel.setText2(String.format(
                        Locale.getDefault(), "%.1fkm", route.to_distance
                ));

                // Recycled cards keep the rows from their earlier binding; without this clear,
                // each rebind would add another text and invite button.
                viewX.infoRow.removeAllViews();
                SlimH infoText = viewX.infoRow.addWithWeight(
                        new SlimTextView(viewX.context, null)
                                .setText2("正在寻找顺路乘客…").setTextSizeRes(2131100081), 1.0F
                );
                ButtonText inviteButton = new ButtonText(viewX.context, null);
                inviteButton.outlined("邀请接单");
                // Code 0 is the invite button and code 1 is the whole card; both listeners carry
                // the bound route.
                inviteButton.setClickListener(new MatchedRouteClickListener(this, route, 0));
                // The invite button goes into the same container as the weighted status text.
                infoText.builder.view.addView(inviteButton);

                viewX.styler.view.setOnClickListener(new MatchedRouteClickListener(this, route, 1));
            }
        };
        AdapterBinder.bindAdapter(recyclerView, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read afresh on each resume, so a newly assigned GlobalState.order takes effect.
        order = GlobalState.order;
        if (order == null) {
            // With no order there is nothing to list, so the screen closes without making a
            // request.
            finish();
            return;
        }

        // Refreshes the order every time the screen resumes.
        dependencies.apiService.getOrder(order.id).enqueue(new OrderDataCallback(this, this));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cashierDesk != null) {
            // Resets the pay button's background when the screen leaves the foreground. The null
            // check covers a desk that was never created.
            cashierDesk.payButton.setBackgroundNone();
        }
    }

    @Override
    public void onNotificationUpdate(NotificationMessage notice) {
        // Notices for any other order are ignored. A null orderId fails the equals test.
        if (order.id.equals(notice.orderId)) openOrderDetailFromNotification(null, notice);
    }
}
