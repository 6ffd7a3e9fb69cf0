/*
 * Driver home screen, which lists pending routes in a horizontal carousel, active orders, common
 * routes that are still looking for passengers, and up to five orders matched near the chosen
 * start point. Each list is a SlimRecyclerView whose anonymous ItemFitter reads one of this
 * activity's list fields, so updating a field and notifying the adapter redraws that list.
 * onResume calls refreshData, which requests user info, a location fix, active orders and routes.
 * loadMatchedOrders fetches matched orders itself, and a notification that carries an order id
 * also triggers it. Start and destination are picked on FromAndToInputActivity; its OK result
 * becomes a temporary route draft handed over through GlobalState.
 */
package com.obvanex.carpool.activity.driver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.AdapterBinder;
import adapter.DriverMainClickListener;
import adapter.DriverMainRoutesCallback;
import adapter.ItemClickListener;
import adapter.LocationCallback;
import adapter.OrderClickListener;
import adapter.OrderListCallback;
import adapter.UserInfoCallback;

import base.BaseActivity;
import app.activity.base.LocationActivity;

import callback.ActivityCallback;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.launcher.MainActivity;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.data.NotificationMessage;
import com.obvanex.carpool.widget.FromAndTo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.ApiCalls;
import api.CarpoolUtils;

import app.order.ui2.OrderHeaderRow;
import rows.PanelView;
import app.order.ui2.RouteEditRow;

import app.GlobalState;

import ui.CardClickListener;
import app.ui.OrderCardView;
import app.ui.SideMenuView;

public class DriverMainActivity extends LocationActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * 起点终点输入页面参数
     */
    public FromAndToInputActivity.EndpointSelection inputParams;
    /**
     * A single draft is shared by both create flows: onActivityResult fills it for a temporary
     * route, and onClickCreateCommonRoute clears only its id. Each flow hands this same object
     * over through GlobalState.route.
     */
    public Route.Data draftRoute;

    public SideMenuView topBar;
    public SlimImageView addButton;
    public SlimTextView noMatchHint;
    public SlimTextView routeHintText;

    public FromAndTo fromAndTo;

    public SlimRecyclerView routeCarousel;
    public SlimV routeEmptyView;
    /**
     * Backs the carousel. It starts empty in onCreate, so the fitter reports zero rows until
     * routes arrive.
     */
    public List<Route.Data> pendingRoutes;

    public SlimRecyclerView activeOrderList;
    public SlimV noOrdersView;
    public SlimTextView emptyOrderText;
    /**
     * Backs the active orders list. It starts empty, so the list has no rows before the first
     * response.
     */
    public List<Order.Data> activeOrders;

    public SlimRecyclerView commonRouteList;
    public SlimTextView emptyText;
    /**
     * Backs the common routes list. It starts empty in onCreate.
     */
    public List<Route.Data> commonRoutes;


    public SlimRecyclerView matchedOrderList;
    /**
     * Stays null until the first successful loadMatchedOrders, which replaces it with the response
     * list. getItemCount treats null as zero rows.
     */
    public List<Order.Data> matchedOrders;
    public PanelView panel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427371);
        inputParams = new FromAndToInputActivity.EndpointSelection();
        draftRoute = new Route.Data();
        pendingRoutes = new ArrayList<>();
        activeOrders = new ArrayList<>();
        commonRoutes = new ArrayList<>();

        SwipeRefreshLayout l = findViewById(R.id.swipe_refresh);
        l.setColorSchemeResources(2131034304);
        l.setOnRefreshListener(new ActivityCallback(this));

        topBar = new SideMenuView(this);
        // The second argument tells the shared listener class which control fired: 0 for the name
        // in the side menu, 1 for the add button, 2 for the start row and 3 for the destination
        // row.
        topBar.nameText.onClick(new DriverMainClickListener(this, 0));
        addButton = findViewById(R.id.button_add);
        addButton.styler.view.setOnClickListener(new DriverMainClickListener(this, 1));
        fromAndTo = findViewById(R.id.block_route_options);
        fromAndTo.fromRow.setOnClickListener(new DriverMainClickListener(this, 2));
        fromAndTo.toRow.setOnClickListener(new DriverMainClickListener(this, 3));

        noMatchHint = findViewById(R.id.text_no_match);
        routeHintText = findViewById(R.id.text_route_hint);

        // 我的行程列表
        routeCarousel = findViewById(R.id.block_routes);
        // Horizontal orientation with no reversal makes the routes a sideways-scrolling strip,
        // filled from left to right.
        routeCarousel.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false));
        routeCarousel.itemFitter = new DriverRouteItemListener() {
            @Override
            public int getItemCount() {
                return pendingRoutes == null ? 0 : pendingRoutes.size();
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new RouteEditRow(parent.getContext());
            }

            @Override
            public void bindView(View view, int position) {
                // Inside the anonymous fitter, this refers to the fitter and not the activity.
                // That is why ItemClickListener below receives the fitter, which reaches the
                // activity through its outer field.
                RouteEditRow row = (RouteEditRow) view;
                Route.Data route = pendingRoutes.get(position);

                row.titleText.setText2(route.name);
                // Calendar.getInstance uses the device's default time zone, so the shown time is
                // local. Only hour and minute are kept and zero-padded: a departure at 7:05 shows
                // as "07:05".
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(route.from_at);
                row.subtitleText.setText2(String.format(Locale.getDefault(), "%02d:%02d",
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                row.fromAndTo.fromText.setTextColorRes(2131034340).setText2(route.from);
                row.fromAndTo.toText.setTextColorRes(2131034340).setText2(route.to);
                row.styler.view.setOnClickListener(new ItemClickListener(this, route));
            }
        };
        routeCarousel.setAdapter(routeCarousel.new FitterAdapter(null));
        routeEmptyView = findViewById(R.id.block_no_routes);

        activeOrderList = findViewById(R.id.block_orders);
        activeOrderList.setLinearLayout();
        activeOrderList.itemFitter = new DriverOrderItemListener() {
            @Override
            public int getItemCount() {
                return activeOrders == null ? 0 : activeOrders.size();
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new OrderHeaderRow(parent.getContext()).paddingTop(20);
            }

            @Override
            public void bindView(View view, int position) {
                OrderHeaderRow row = (OrderHeaderRow) view;
                Order.Data order = activeOrders.get(position);

                // 订单状态文案
                String stateText = order.state;
                // Known state codes are replaced by display text, and any other state is shown as
                // the raw code. order.state must be non-null, because a switch on a null String
                // throws NullPointerException.
                switch (stateText) {
                    case "confirmed_driver_arrived_at_start_point":
                        stateText = "已到上车点，等待乘客上车";
                        break;
                    case "confirmed":
                        stateText = "乘客已支付车费，请按时去接乘客";
                        break;
                    case "confirmed_passenger_on_board":
                        stateText = "正在送乘客前往目的地";
                        break;
                    case "taken":
                        stateText = "已确认捎上乘客，乘客预付车费中...";
                        break;
                    case "confirmed_driver_driving_to_start_point":
                        stateText = "已出发去接乘客";
                        break;
                    default:
                        break;
                }
                row.nameText.setText2(stateText);
                // Once the driver has arrived at the pickup point or the passenger is on board,
                // the row shows the destination. In every earlier state it shows the departure
                // time and the pickup point instead.
                if (order.state.equals("confirmed_passenger_on_board") || order.state.equals("confirmed_driver_arrived_at_start_point")) {
                    row.infoText.setText2("目的地「" + order.getTo() + "」");
                } else {
                    row.infoText.setText2(String.format(Locale.getDefault(), "%s，上车点「%s」",
                            CarpoolApp.instance.timeFormatter.formatFromAt(order.from_at, order.getFrom_at_type(), false),
                            order.getFrom()));
                }
                // The listener receives the order, so tapping a row acts on this order, not on a
                // position that may shift after a refresh.
                row.styler.view.setOnClickListener(new ItemClickListener(this, order));
            }
        };
        activeOrderList.setAdapter(activeOrderList.new FitterAdapter(null));
        noOrdersView = findViewById(R.id.block_no_orders);

        commonRouteList = findViewById(R.id.block_common_orders);
        commonRouteList.setLinearLayout();
        commonRouteList.itemFitter = new DriverRouteItemHolder() {
            @Override
            public int getItemCount() {
                return commonRoutes == null ? 0 : commonRoutes.size();
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new OrderHeaderRow(parent.getContext()).paddingTop(20);
            }

            @Override
            public void bindView(View view, int position) {
                OrderHeaderRow row = (OrderHeaderRow) view;
                Route.Data route = commonRoutes.get(position);

                // Every row in this list gets the same looking-for-passengers title, whatever the
                // route.
                row.nameText.setText2("正在寻找顺路乘客...").setTextColorRes(2131034304);

                // auto_take routes set the auto-taking label on valueText and call matchParent()
                // on it; other routes only call underline(). Rows are recycled, so both branches
                // must run on every bind to avoid keeping an earlier route's state.
                if (route.auto_take) {
                    row.valueText.setText2("自动抢单中...").matchParent();
                } else {
                    row.valueText.underline();
                }

                // The time part comes from the route's from_at_start and from_at_end window,
                // followed by the destination in quotes.
                row.infoText.setText2(String.format(Locale.getDefault(), "%s，前往「%s」",
                        CarpoolApp.instance.timeFormatter.formatTimeRange(route.from_at_start, route.from_at_end), route.to));
                row.styler.view.setOnClickListener(new ItemClickListener(this, route));
            }
        };
        commonRouteList.setAdapter(commonRouteList.new FitterAdapter(null));
        emptyOrderText = findViewById(R.id.text_no_orders);
        emptyText = findViewById(R.id.text_empty);

        matchedOrderList = findViewById(R.id.block_matched_orders);
        matchedOrderList.setLinearLayout();
        matchedOrderList.itemFitter = new OrderAdapter() {

            @Override
            public int getItemCount() {
                if (matchedOrders == null) {
                    return 0;
                }
                // At most five cards are shown: eight matched orders give five rows, three give
                // three.
                return Math.min(5, matchedOrders.size());
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return new OrderCardView(parent.getContext());
            }

            @Override
            public void bindView(View view, int p) {
                OrderCardView card = (OrderCardView) view;
                Order.Data order = matchedOrders.get(p);

                // 样式
                card.marginTop(10);
                card.paddingTop(16).marginBottom(12);
                card.strokeWidth(16).paddingBottom(10).marginEnd(5);
                card.cornerRadius(8).backgroundColor(Color.WHITE);

                // 基本信息
                card.headerView.setOrder(order);
                card.route.getFromTextView().setMaxWidth(180);
                card.route.getToTextView().setMaxWidth(180);
                card.setFrom(order.getFrom());
                card.setFromDistance(order.from_distance);
                card.setTo(order.getTo());
                card.route.setFare(order.driver_charge);
                // getTip_charge() is unboxed with intValue(), so the tip must be non-null. Any
                // fractional part is dropped: a tip of 3.7 is shown as 3.
                card.setTipCharge(order.getTip_charge().intValue());

                card.actionIcon.styler.view.setOnClickListener(new CardClickListener(card, order, 1));
                // 支付状态
                card.statusText.setText2(order.is_payed ? "已支付" : "未支付").setTextColorRes(order.is_payed ? 2131034341 : 2131034340);

                // 按钮
                card.carpoolButton.setClickListener(new OrderClickListener(this, order, 0));
                card.styler.view.setOnClickListener(new OrderClickListener(this, order, 1));
            }
        };
        AdapterBinder.bind(matchedOrderList, null);

        // 请求获取定位权限
        requestPermissionsWithCallback(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        }, new ActivityCallback((LocationActivity) this));

        checkNotificationPermission();
    }

    @Override
    public void onNotificationUpdate(NotificationMessage m) {
        super.onNotificationUpdate(m);

        if (m.orderId != null) {
            // 刷新已进行的订单和匹配的订单
            BaseActivity.api.service.getActiveOrders(null).enqueue(new OrderListCallback(this, this));
            loadMatchedOrders();
        }
    }

    /**
     * Runs on every onResume, so returning from the input, create or trip screens always reloads.
     * Each request is enqueued asynchronously, so their responses may arrive in any order.
     */
    public final void refreshData() {
        // 用户资料
        BaseActivity.api.service.getUserInfo().enqueue(new UserInfoCallback(this, this));

        // 预填充起点，定位完成前不可点击
        fromAndTo.setFrom(getString(2131689574));
        fromAndTo.toText.setTextColorRes(2131034341).setText2("");
        fromAndTo.fromRow.setClickable(false);
        fromAndTo.toRow.setClickable(false);
        emptyText.setText2(getString(2131689574));

        // 定位
        requestLocation(true, true, 1000L, new LocationCallback(this));

        // 已进行的订单列表
        BaseActivity.api.service.getActiveOrders(null).enqueue(new OrderListCallback(this, this));

        // 行程列表
        BaseActivity.api.service.getRoutes(null).enqueue(new DriverMainRoutesCallback(this, this));
    }

    /**
     * 打开起点终点输入页面
     *
     * @param from 是否是输入起点
     */
    public final void startRouteInput(boolean from) {
        if (from) {
            inputParams.initialFocus = 1;
        } else {
            inputParams.initialFocus = 2;
        }
        // 通过全局状态向输入页面传递参数
        Intent intent = new Intent(this, FromAndToInputActivity.class);
        GlobalState.fromAndToInput = inputParams;
        startActivityForResult(intent, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshData();
    }

    /**
     * 加载匹配到的乘客
     */
    public final void loadMatchedOrders() {
        // Matched orders are searched around inputParams.fromPoint, formatted by
        // CarpoolUtils.formatLatLon. They therefore follow whichever start point inputParams holds
        // when this runs.
        BaseActivity.api.service.getMatchedOrders(CarpoolUtils.formatLatLon(inputParams.fromPoint)).enqueue(new ApiCalls.ApiCallback<ListWrapper<Order.Data>>(this) {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(ListWrapper<Order.Data> response) {
                super.onSuccess(response);

                // The whole list is replaced, and response.getData() must be non-null for the size
                // check. An empty result calls matchParent() on noMatchHint, a non-empty one calls
                // underline().
                matchedOrders = response.getData();
                if (matchedOrders.size() == 0) {
                    noMatchHint.matchParent();
                } else {
                    noMatchHint.underline();
                }
                // 更新匹配到的乘客列表
                Objects.requireNonNull(matchedOrderList.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the input page, leaves
        // the draft untouched and opens nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            // 从输入页面返回，新建临时行程
            TempRouteCreateActivity.applyRouteTemplate(draftRoute, inputParams);
            GlobalState.route = draftRoute;
            startActivity(new Intent(this, TempRouteCreateActivity.class));
        }
    }

    public void onClickCreateCommonRoute(View view) {
        Intent intent = new Intent(this, CommonRouteCreateActivity.class);
        // Only the id is cleared. Other fields left from an earlier temporary draft stay on the
        // object passed to CommonRouteCreateActivity.
        draftRoute.id = null;
        GlobalState.route = draftRoute;
        startActivity(intent);
    }

    @Override
    public void logout() {
        super.logout();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** The matched-orders preview shown when a matched order is tapped; built on first use. */
    public app.order.ui2.OrderDetailView pageAdapter;

    /** Empty state of the temporary routes list: the list is hidden while it has no routes. */
    public final EmptyState commonRouteEmptyView = new EmptyState(false);

    /** Empty state of the commute routes carousel: block_no_routes is shown while it is empty. */
    public final EmptyState matchedEmptyView = new EmptyState(true);

    /** Shows or hides the empty state of one of the route lists. */
    public final class EmptyState {
        /**
         * When true, the object controls routeEmptyView. When false, it controls commonRouteList
         * itself, so showing the empty state hides the list and hiding it shows the list again.
         */
        public final boolean carousel;

        public EmptyState(boolean carousel) {
            this.carousel = carousel;
        }

        public void showEmpty() {
            if (carousel) {
                routeEmptyView.show();
            } else {
                commonRouteList.styler.hide();
            }
        }

        public void hideEmpty() {
            if (carousel) {
                routeEmptyView.hide();
            } else {
                commonRouteList.styler.show();
            }
        }

        /**
         * Same effect as showEmpty; callers can use either name.
         */
        public void showNoMatch() {
            showEmpty();
        }

        public void hideNoMatch() {
            hideEmpty();
        }
    }

    /** Rows of the commute routes carousel; a tap opens the route's matched orders. */
    public abstract class DriverRouteItemListener extends SlimRecyclerView.ItemFitter {
        /**
         * Listeners are built with the fitter as this, so they reach the activity through this
         * field.
         */
        public final DriverMainActivity outer = DriverMainActivity.this;
    }

    /** Rows of the active orders list; a tap opens the trip screen. */
    public abstract class DriverOrderItemListener extends SlimRecyclerView.ItemFitter {
        public final DriverMainActivity outer = DriverMainActivity.this;
    }

    /** Rows of the temporary routes list; a tap opens the route's matched orders. */
    public abstract class DriverRouteItemHolder extends SlimRecyclerView.ItemFitter {
        public final DriverMainActivity outer = DriverMainActivity.this;
    }

    /** Cards of the matched orders near the start point. */
    public abstract class OrderAdapter extends SlimRecyclerView.ItemFitter {
        public final DriverMainActivity activity = DriverMainActivity.this;
    }
}
