/*
 * Shows the user's orders month by month, starting with the current month and going back, and
 * loads pages from the monthly orders API as the list reaches its end. orders always ends with a
 * footer item, and each fetched page is inserted just before it; the first page of a month also
 * gets a title row with that month's total. calendar holds the month being fetched and nextPage
 * its page. When a month has no next link, calendar steps back one month and paging restarts at 1,
 * up to seven months. The item fitter turns each entry into a title, footer or order row.
 */
package com.obvanex.carpool.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.data.OrderHistoryData;
import com.obvanex.carpool.widget.FromAndTo;

import adapter.AdapterBinder;
import adapter.ClickDispatcher;

import base.BaseActivity;

import app.click.ScreenClickListener;

import item.FooterView;
import item.OrderItemView;

import api.ApiClient;

import app.GlobalState;

import app.util.stack.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OrderHistoryActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    /**
     * The footer item stays last, and index size minus one is where new pages go.
     */
    public List<OrderHistoryData> orders;
    public DateHelper calendar;
    public SlimRecyclerView recyclerView;

    /**
     * Months fully paged so far. Reaching 7 stops loadOrders and changes the footer text; that
     * limit appears both in loadOrders and in onScrolled, so both must change together.
     */
    public int monthsLoaded = 0;
    /**
     * Page within the current month; a value of 1 means the next response starts a month and gets
     * a title row.
     */
    public int nextPage = 1;
    /** A page is on its way; no other is asked for until it arrives. */
    public boolean loading = false;

    /**
     * Fetches the next page for the month in calendar, which is sent as a full timestamp of
     * calendar's current time.
     */
    public final void loadOrders() {
        final int MAX_MONTHS_TO_LOAD = 7;
        // Returns at once past the month limit or while a request is out, so a burst of scroll
        // events sends at most one request.
        if (monthsLoaded >= MAX_MONTHS_TO_LOAD || loading) {
            return;
        }
        loading = true;

        dependencies.carpoolApi.getMonthlyOrders(
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(calendar.getTime()),
            "feedback",
            nextPage
        ).enqueue(new ApiClient.ApiCallback<ListWrapper<OrderHistoryData>>(this) {
            @Override
            public void onSuccess(ListWrapper<OrderHistoryData> responseData) {
                super.onSuccess(responseData);
                loading = false;
                List<OrderHistoryData> newItems = responseData.getData();
                // With month 3 and a total of 35.5, the title reads 03, then the word for spending
                // (passenger) or income (driver), then 35.5.
                if (nextPage == 1) {
                    OrderHistoryData monthlyTitleItem = new OrderHistoryData();
                    String userTypeString = GlobalState.isPassenger() ? "支出" : "收入";
                    monthlyTitleItem.monthlyTitle = String.format(
                        Locale.getDefault(),
                        "%02d月车费%s：%.1f元",
                        calendar.getMonth(),
                        userTypeString,
                        responseData.getMeta().getTotal_amount()
                    );
                    // The title goes first in this page's items, so it lands right after the
                    // previous month's rows.
                    newItems.add(0, monthlyTitleItem);
                }
                // The insertion point is the footer's index. With only the footer present, oldSize
                // is 0 and the page goes to the front; with 11 items it goes at 10, just above the
                // footer.
                int oldSize = orders.size() - 1;
                int newSize = newItems.size();
                orders.addAll(oldSize, newItems);
                // A next link means another page of the same month follows. Without one the month
                // is done, so calendar moves back a month and the next call fetches that month's
                // first page.
                if (responseData.getLinks().next != null) {
                    nextPage++;
                } else {
                    nextPage = 1;
                    monthsLoaded++;
                    ((Calendar) calendar.calendar).add(Calendar.MONTH, -1);
                }
                if (recyclerView.getAdapter() != null) {
                    // On the first fill the whole list is redrawn; later pages notify only the
                    // inserted range, newSize rows starting at the old footer position.
                    if (oldSize == 0) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        recyclerView.getAdapter().notifyItemRangeInserted(oldSize, newSize);
                    }
                }
            }

            @Override
            public void handleError(int statusCode, Throwable t, CodeResponse response) {
                super.handleError(statusCode, t, response);
                // Clearing the flag on errors lets a later scroll retry the same page.
                loading = false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        orders = new ArrayList<>();

        // The footer is added before any load, so the list is never empty and insertion at size
        // minus one works from the start.
        OrderHistoryData endItem = new OrderHistoryData();
        endItem.footer = "滑动加载更多";
        orders.add(endItem);
        calendar = DateHelper.today();
        recyclerView = (SlimRecyclerView) findViewById(R.id.order_list);
        recyclerView.setLinearLayout();
        // Row types are 1 for a month title, 2 for the footer and 3 for an order; createView and
        // bindView rely on the same numbers.
        recyclerView.itemFitter = new OrderHistoryItemListener(this) {
            @Override
            public int getItemCount() {
                return orders.size();
            }

            @Override
            public int getItemViewType(int position) {
                final int TITLE = 1;
                final int END_HINT = 2;
                if (orders.get(position).monthlyTitle != null) {
                    return TITLE;
                }
                if (orders.get(position).footer != null) {
                    return END_HINT;
                }
                return 3;
            }

            @Override
            public void bindView(View itemView, int position) {
                int viewType = getItemViewType(position);
                OrderHistoryData order = orders.get(position);
                if (viewType == 1) {
                    ((SlimTextView) itemView).withText(order.monthlyTitle);
                } else if (viewType == 2) {
                    ((SlimTextView) itemView).withText(order.footer);
                } else {
                    OrderItemView orderItem = (OrderItemView) itemView;
                    DateHelper time = DateHelper.now();
                    time.setTime(order.from_at);
                    String timeString = String.format(
                        Locale.getDefault(),
                        "%d月%d日 %02d:%02d",
                        time.getMonth(),
                        time.getDayOfMonth(),
                        time.getHourOfDay(),
                        time.getMinute());
                    orderItem.timeView.withText(timeString);

                    String state;
                    // Known states get a short label; any other state is shown as its raw string.
                    switch (order.state) {
                        case "canceled":
                            state = "已取消";
                            break;
                        case "aborted":
                            state = "已终止";
                            break;
                        case "finished":
                            state = "已完成";
                            break;
                        case "confirmed_driver_driving_to_start_point":
                            state = "已出发";
                            break;
                        case "confirmed_driver_arrived_at_start_point":
                            state = "已到起点";
                            break;
                        case "confirmed_passenger_on_board":
                            state = "已上车";
                            break;
                        case "confirmed":
                            state = "待出发";
                            break;
                        case "taken":
                            state = "已接单";
                            break;
                        case "released":
                            state = "已发布";
                            break;
                        default:
                            state = order.state;
                            break;
                    }
                    orderItem.stateView.withText(state);

                    float amount = 0.0f;
                    // Passengers see what they pay and drivers see what they earn.
                    if (GlobalState.isPassenger()) {
                        amount = order.payable_amount;
                    } else {
                        amount = order.driver_charge;
                    }
                    FromAndTo route = orderItem.routeView;
                    route.setFromHint(order.getFrom());
                    route.setToHint(order.getTo());
                    route.setFare(amount);

                    // The whole row is clickable and passes its own order to the ClickDispatcher.
                    orderItem.clickBinder.linearLayout
                        .setOnClickListener(new ClickDispatcher(this, order));
                }
            }

            @Override
            public View createView(ViewGroup parent, int viewType) {
                int TITLE = 1;
                int END_HINT = 2;
                if (viewType == TITLE) {
                    return ((SlimTextView) new SlimTextView(parent.getContext(), null)
                        .wrapContent()
                        .setTextSizeRes(R.dimen.subtitle)
                        .setBold()
                        .setBackgroundHex("#FFEEE5")
                        .setCornerRadius(4)
                        .styler
                        .padding(5))
                        .setTextColorRes(R.color.colorPrimary)
                        .paddingHorizontal(14)
                        .paddingVertical(4)
                        .marginHorizontal(16)
                        .marginBottom(18);
                } else if (viewType == END_HINT) {
                    return new FooterView(parent.getContext())
                        .wrapContent()
                        .setTextSizeRes(R.dimen.textCaption)
                        .setCenter()
                        .marginBottom(30);
                } else {
                    return new OrderItemView(parent.getContext())
                        .matchWidth()
                        .marginHorizontal(14)
                        .marginTop(16);
                }
            }
        };
        AdapterBinder.bindAdapter(recyclerView, null);
        // On each scroll the footer text is refreshed and, once the bottom is reached, the next
        // page is requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Skipped while only the footer exists. The last attached child is the footer only
                // when the end of the list is on screen.
                if (orders.size() != 1) {
                    OrderHistoryData endItem = orders.get(orders.size() - 1);
                    View endItemView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    if (endItemView instanceof FooterView) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // If the first row is fully visible while the footer is shown, the whole
                        // list fits on screen and scrolling cannot reach the loading step, so the
                        // footer asks for a tap and gets a click listener.
                        if (layoutManager != null
                            && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            endItem.footer = "点击加载更多";
                            endItemView.setOnClickListener(new ScreenClickListener(OrderHistoryActivity.this));
                        }
                        // At the month limit this text replaces the others.
                        if (monthsLoaded == 7) {
                            endItem.footer = String.format(
                                Locale.getDefault(),
                                "最多加载%d个月的记录",
                                monthsLoaded);
                        }
                        ((SlimTextView) endItemView).withText(endItem.footer);
                    }
                }
                // RecyclerView also reports scrolls of 0 after layout; only real scrolls that
                // reach the bottom load more.
                if (dy == 0) {
                    return;
                }
                if (!view.canScrollVertically(1)) {
                    loadOrders();
                }
            }
        });
        // First page of the current month.
        loadOrders();
    }

    /** Opens an order of the list. */
    public void showOrderDetail(OrderHistoryData order) {
        openOrderDetail(order);
    }

    /** The list's rows; an order row's click opens that order. */
    public abstract static class OrderHistoryItemListener extends SlimRecyclerView.ItemFitter {
        public final OrderHistoryActivity outer;

        public OrderHistoryItemListener(OrderHistoryActivity outer) {
            this.outer = outer;
        }
    }
}
