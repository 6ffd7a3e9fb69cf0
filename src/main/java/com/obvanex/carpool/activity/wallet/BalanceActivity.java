/*
 * Shows the wallet balance screen: balance and income figures at the top, then a month-by-month
 * transaction list that the tabs filter to all rows, deposits or withdrawals. showMonth records
 * where the month's summary row belongs and starts fetchTransactions. fetchTransactions pulls
 * every page for that month, sorts new entries into the deposit and withdrawal lists, and inserts
 * a summary row into each of the three lists before calling refreshList. refreshList points
 * shownItems at the list for the current filterType, and the recycler's item fitter reads
 * shownItems to choose between a transaction row and a summary row. The lists keep growing as
 * months load, so each month appears as a block headed by its own summary row.
 */
package com.obvanex.carpool.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.ListWrapper;
import com.obvanex.carpool.api.data.Transaction;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.widget.Header;

import actions.ActivityClickAction;

import base.BaseActivity;

import network.ApiHandlers;

import app.GlobalState;

import text.TextBuilder;

import app.util.stack.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BalanceActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Next page to request: fetchTransactions passes page++, so each request asks for the
     * following page, and the reply that has no next link sets it back to 1 for the next month.
     */
    public int page = 1;

    /**
     * Where the current month's summary row goes in allTransactions, taken as the list's size
     * before the month is fetched. With 6 rows already loaded (a summary plus 5 transactions) it
     * is 6, so the new summary lands ahead of the new month's rows.
     */
    public int allTotalIndex; // 合计引用下标
    /**
     * The same start positions for depositItems and withdrawItems, taken in the fetch callback
     * once all pages are in and before the month's items are added.
     */
    public int depositTotalIndex;
    public int withdrawTotalIndex;

    /**
     * allTransactions holds every loaded row across months, and depositItems and withdrawItems are
     * built from it. shownItems is whichever of the three is rendered, and it stays null until the
     * first refreshList.
     */
    public List<ListItem> allTransactions;
    public List<ListItem> depositItems;
    public List<ListItem> withdrawItems;
    public List<ListItem> shownItems;

    /**
     * null for the first tab, otherwise "deposit" or "withdraw"; refreshList reads it to pick the
     * list.
     */
    public String filterType;

    /**
     * The month being loaded, starting at the current time.
     */
    public DateHelper calendar;
    public SlimTextView rateText;
    public SlimTextView incomeText;
    public SlimTextView balanceText;
    public SlimRecyclerView recyclerView;
    public SlimTextView monthText;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_balance);

        Header header = findViewById(R.id.header);
        // The header subtitle reads "My bank card". The codes 0 to 3 given to ActivityClickAction
        // tell the header, income, recharge and month controls apart.
        header.subtitleText.setText2("我的银行卡").setClickAction(new ActivityClickAction(this, 0));

        allTransactions = new ArrayList<>();
        depositItems = new ArrayList<>();
        withdrawItems = new ArrayList<>();

        rateText = findViewById(R.id.rate_text);

        incomeText = findViewById(R.id.income_text);
        incomeText.setClickAction(new ActivityClickAction(this, 1));

        SlimV balanceLayout = findViewById(R.id.balance_layout);
        balanceLayout.setBgColor(Color.WHITE).setPaddings(8, 8, 0, 0);

        balanceText = findViewById(R.id.recharge_text);
        balanceText
                .setTextSize(15)
                .setWidthDp(8)
                .setCornerRadius(16)
                .setClickAction(new ActivityClickAction(this, 2));

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 filters to deposits, tab 2 to withdrawals, and any other position clears
                // the filter. Reselecting a tab does nothing, because only onTabSelected reloads
                // the list.
                filterType = tab.getPosition() == 1 ? "deposit" : tab.getPosition() == 2 ? "withdraw" : null;
                refreshList(BalanceActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        };
        tabLayout.addOnTabSelectedListener(tabListener);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLinearLayout();
        // The fitter reads shownItems on every call, so when refreshList swaps the list it only
        // has to notify the adapter.
        recyclerView.itemFitter = new SlimRecyclerView.ItemFitter() {
            @Override
            public int getItemCount () { return shownItems == null ? 0 : shownItems.size(); }

            @Override
            public int getItemViewType (int position) {
                final ListItem item = shownItems.get(position);
                // Summary rows are the only items with a title, so type 1 is a transaction and
                // type 2 a summary.
                return item.title == null ? 1 : 2;
            }

            @Override
            public View createView (ViewGroup parent, int viewType) {
                return viewType == 1
                        ? new TransactionView(parent.getContext())
                        : new SummaryView(parent.getContext());
            }

            @Override
            public void bindView (View view, int position) {
                final ListItem item = shownItems.get(position);

                if (getItemViewType(position) == 1) {
                    final TransactionView target = ((TransactionView) view);

                    target.amountText.setText2(String.valueOf(item.getAmount()));
                    target.descText.setText2(item.getDesc());

                    // A fresh DateHelper is set to the row's creation time and formatted as
                    // year.month.day hour:minute with zero-padded fields; for example, 9:05 shows
                    // as 09:05.
                    final DateHelper date = DateHelper.now();
                    date.setTime2(item.getCreated_at());

                    target.dateText.setText2(
                        String.format(
                                Locale.getDefault(),
                                "%d.%02d.%02d %02d:%02d",
                                date.getYear(),
                                date.getMonth(),
                                date.getDayOfMonth(),
                                date.getHourOfDay(),
                                date.getMinute()
                        )
                    );
                } else {
                    final SummaryView target = ((SummaryView) view);

                    target.titleText.setText2(item.title);
                    target.valueText.setText2(item.value);
                }
            }
        };
        recyclerView.setAdapter(recyclerView.new SlimAdapter(null));

        calendar = DateHelper.now();

        monthText = findViewById(R.id.month_text);
        monthText.setClickAction(new ActivityClickAction(this, 3));

        // Loads the current month on first show.
        showMonth();
    }

    @Override
    public void onResume () {
        super.onResume();

        // With a positive balance the recharge text gets a white background. With a zero or
        // unknown balance it gets a tinted background and stops taking clicks.
        if (GlobalState.balance != null && GlobalState.balance > 0) {
            balanceText.setTextColorRes(R.color.color12).setBgColor(Color.WHITE).setBackgroundNone();
        } else {
            balanceText.setBackgroundHex("#FFCAAD").setTextColorRes(R.color.color12).disableClick();
        }

        if (GlobalState.balance != null) {
            // One decimal place, so 12.34 shows as 12.3. The text is left untouched while the
            // balance is unknown.
            rateText.setText2(String.format(Locale.getDefault(), "%.1f", GlobalState.balance));
        }

        // The "cash" wallet type gets setUnderlined on the income text; other types show
        // "accumulated income" followed by the total and "yuan".
        if (GlobalState.walletType.equals("cash")) {
            incomeText.setUnderlined();
        } else {
            String text = TextBuilder.of("累计收益").append(GlobalState.totalIncome).append("元").toString();
            incomeText.setText2(text).matchParent();
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with request code 1 reloads; other codes and cancelled results are
        // ignored.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // Resets to the current month and fresh empty lists, so earlier months drop out.
            // shownItems still points at the old list until the reload's refreshList runs.
            case 1:
                ((Calendar) calendar.calendar).setTime(new Date());
                allTransactions = new ArrayList<ListItem>();
                depositItems = new ArrayList<ListItem>();
                withdrawItems = new ArrayList<ListItem>();
                showMonth();
                break;
        }
    }

    public final void showMonth () {
        final String yearMonth = String.format(
                Locale.getDefault(),
                "%d-%02d",
                calendar.getYear(),
                calendar.getMonth()
        );

        // 记下合计项的插入位置
        allTotalIndex = allTransactions.size();

        // The request is asynchronous; the split into lists, the summary rows and the refresh all
        // happen in its callback after the last page arrives.
        fetchTransactions(yearMonth);

        // Label inviting a tap to load a month's bill, built from calendar's year and getMonth()
        // minus 1.
        final String text = String.format(Locale.getDefault(), "轻触加载%d年%d月账单", calendar.getYear(), calendar.getMonth() - 1);
        monthText.setText2(text);
    }

    public final void fetchTransactions (final String yearMonth) {
        // yearMonth is the year and zero-padded month joined by a hyphen, so month 3 gives a value
        // ending in -03.
        BaseActivity.apiClient.service.getTransactions(GlobalState.user.id, GlobalState.walletType, null, yearMonth, page++).enqueue(new ApiHandlers.ApiCallback(this) {
            @Override
            public void onSuccess (Object data) {
                final ListWrapper wrapper = (ListWrapper) data;

                super.onSuccess(wrapper);

                // Each page's rows are appended, so this month's transactions follow those of
                // months loaded earlier.
                allTransactions.addAll(wrapper.getData());

                // While the reply links to a next page, the callback requests that page and
                // returns. The split and summary code below therefore runs once, on the last page,
                // and uses that page's meta totals.
                if (wrapper.getLinks().next != null) { // 加载所有page交易结果后渲染表格
                    fetchTransactions(yearMonth);
                    return;
                } else {
                    page = 1;
                }

                // 暂时保存收益/支出总位置以便定位分别合计的引用
                depositTotalIndex = depositItems.size();
                // Taken before the loop, so each index marks the start of this month's block in
                // its list.
                withdrawTotalIndex = withdrawItems.size();

                // 填充列表项到分别的表格中
                for (final ListItem item : allTransactions) {
                    // Summary rows from earlier months stay in allTransactions and are skipped
                    // here.
                    if (item.title != null) continue;

                    final List<ListItem> tmpList;

                    // Any type other than "deposit" goes to withdrawItems.
                    if (item.getType().equals("deposit")) {
                        // The loop walks every row loaded so far, including earlier months that
                        // were already sorted, so the contains checks keep those rows from being
                        // added twice.
                        if (depositItems.contains(item)) continue;
                        tmpList = depositItems;
                    } else {
                        if (withdrawItems.contains(item)) continue;
                        tmpList = withdrawItems;
                    }

                    tmpList.add(item);
                }

                // 合计/收款/支出
                final ListItem totalItem = new ListItem();
                // The title holds the year and month; the value holds the deposit and withdrawal
                // totals to one decimal, for example 120.5/80.0.
                final String totalItemTitle = String.format(Locale.getDefault(), "%d年%02d月总收/支", calendar.getYear(), calendar.getMonth());
                final String totalItemValue = String.format(Locale.getDefault(), "%.1f/%.1f", wrapper.getMeta().getTotal_deposit_amount(), wrapper.getMeta().getTotal_withdraw_amount());
                totalItem.title = totalItemTitle;
                totalItem.value = totalItemValue;
                // Inserting at allTotalIndex puts the summary ahead of the rows appended since
                // showMonth.
                allTransactions.add(allTotalIndex, totalItem);

                final ListItem totalDepositItem = new ListItem();
                final String totalDepositItemTitle = String.format(Locale.getDefault(), "%d年%02d月总收入", calendar.getYear(), calendar.getMonth());
                totalDepositItem.title = totalDepositItemTitle;
                final String totalDepositItemValue = String.format(Locale.getDefault(), "%.1f", wrapper.getMeta().getTotal_deposit_amount());
                totalDepositItem.value = totalDepositItemValue;
                // Inserted at the index taken before the loop, so it heads this month's deposits.
                depositItems.add(depositTotalIndex, totalDepositItem);

                final ListItem totalWithdrawItem = new ListItem();
                final String totalWithdrawItemTitle = String.format(Locale.getDefault(), "%d年%02d月总支出", calendar.getYear(), calendar.getMonth());
                totalWithdrawItem.title = totalWithdrawItemTitle;
                final String totalWithdrawItemValue = String.format(Locale.getDefault(), "%.1f", wrapper.getMeta().getTotal_withdraw_amount());
                totalWithdrawItem.value = totalWithdrawItemValue;
                // Inserted at the index taken before the loop, so it heads this month's
                // withdrawals.
                withdrawItems.add(withdrawTotalIndex, totalWithdrawItem);

                // 表格有更新，刷新当前显示的列表
                refreshList(BalanceActivity.this);
            }
        });
    }

    /**
     * Static and takes the activity explicitly; it is called from the tab listener and after each
     * month loads. It picks the list and summary index by filterType, notifies the adapter, and
     * then passes that index to setItemSize.
     */
    public static void refreshList (final BalanceActivity self) {
        final int totalIndex;

        if (self.filterType == null) {
            self.shownItems = self.allTransactions;
            totalIndex = self.allTotalIndex;
        } else if (self.filterType.equals("deposit")) {
            self.shownItems = self.depositItems;
            totalIndex = self.depositTotalIndex;
        } else {
            self.shownItems = self.withdrawItems;
            totalIndex = self.withdrawTotalIndex;
        }

        self.recyclerView.getAdapter().notifyDataSetChanged();
        self.recyclerView.setItemSize(totalIndex);
    }

    // 账单项/用于标题
    public static final class ListItem extends Transaction {
        /**
         * A non-null title marks a summary row, and value is its right-hand text. Transaction rows
         * leave both null.
         */
        public String title;
        public String value;
    }

    // 账单
    public final class TransactionView extends SlimV {
        public SlimTextView descText;
        public SlimTextView amountText;
        public SlimTextView dateText;

        /**
         * Stacks the description over the date on the left with weight 1, so the amount sits at
         * the right end, and adds a divider below the row.
         */
        public TransactionView (final Context context) {
            super(context, null);

            matchParent().setPaddingTop(8).setMarginBottom(20);

            descText = new SlimTextView(context, null).setBold().setTextSizeRes(R.dimen.px15);
            amountText = new SlimTextView(context, null).setBold().setTextSizeRes(R.dimen.px13);
            dateText = new SlimTextView(context, null).setTextSizeRes(R.dimen.px10).setTextColorRes(R.color.color4);

            // 第一行
            final SlimH row1 = new SlimH(context, null);

            // 左侧第一行
            final SlimV leftRow1 = new SlimV(context, null);

            leftRow1
                    .addChild(descText)
                    .addChild(dateText.setPaddingTop(6));

            // 第一行
            row1
                    .matchWidth()
                    .centerVertical()
                    .addWeightedChild(leftRow1, 1.0F)
                    .addChild(amountText);

            addChild(row1);
            addChild(new SlimHDivider(context, null).setMarginHorizontal(20));
        }
    }

    // 表格标题
    public final class SummaryView extends SlimH {
        public SlimTextView titleText;
        public SlimTextView valueText;

        /**
         * The title takes the remaining width through weight 1, which pushes the value to the
         * right edge.
         */
        public SummaryView (final Context context) {
            super(context, null);

            matchWidth()
                    .setPaddingHorizontal(24)
                    .setBgColor(Color.parseColor("#FFEEE5"))
                    .centerVertical()
                    .setPaddingVertical(8);

            titleText = new SlimTextView(context, null).setTextSizeRes(R.dimen.px10).setTextColorRes(R.color.color12);
            valueText = new SlimTextView(context, null).setTextSizeRes(R.dimen.px10).setTextColorRes(R.color.color12);

            addWeightedChild(titleText, 1.0F).addChild(valueText);
        }
    }
}
