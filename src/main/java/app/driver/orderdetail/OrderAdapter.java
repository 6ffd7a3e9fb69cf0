/*
 * Renders each shared-trip order as a CancelOrderCard in the driver's order list, reading the
 * order list and the selected order from the owning OrderListView on every bind. bindView first
 * fills the passenger row (avatar, masked mobile with a state-specific prefix, and a subtitle).
 * Rows other than the selected order are then collapsed and return early. Only the selected row is
 * expanded, with the status text, detail text and an action button whose label, style and click
 * listener depend on the order state. Cards are recycled, so every bind resets the click listener
 * and the visibility of each section it uses.
 */
package app.driver.orderdetail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

import java.util.Locale;

import api.CarpoolUtils;
import app.orders.CancelOrderCard;
import app.orders.ReminderClickListener;
import app.orders.RouteClickListener;
import app.ui.UserCard;
import format.StringFormatter;
import text.TextBuilderHelper;

/**
 * Supplies the views and the binding for the SlimRecyclerView in OrderListView, which assigns it
 * as that recycler's itemFitter.
 */
public class OrderAdapter extends SlimRecyclerView.ItemFitter {
    /**
     * Read on every bind and count, so a new list or selection in OrderListView shows up after the
     * recycler is notified; the adapter keeps no copy of the data.
     */
    public final OrderListView listView;

    public OrderAdapter(OrderListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public View createView(ViewGroup viewGroup, int viewType) {
        // Every row uses the same card type whatever viewType is, with a 20 bottom margin between
        // cards.
        return new CancelOrderCard(viewGroup.getContext())
                .matchParent()
                .setMarginBottom(20);
    }

    @Override
    public void bindView(View view, int position) {
        final CancelOrderCard card = (CancelOrderCard) view;
        // Position indexes listView.orders directly; getItemCount keeps it within the list's size.
        final Order.Data order = listView.orders.get(position);
        // May be null, for example before bindOrders has picked a priority order; then no row
        // matches it and every row is collapsed.
        final Order.Data selectedOrder = listView.selectedOrder;
        card.order = order;
        final UserCard userCard = card.passengerInfo;
        // Set profile image.
        userCard.avatarView.setImageResource(
                CarpoolUtils.getWeekdayIconRes(order.getPassenger().getAvatar_id()));
        if (order.equals(selectedOrder)) {
            userCard.statsText.setUnderlined();
        } else {
            userCard.statsText.matchParent();
        }

        // The title starts as the passenger's masked mobile; the switch below adds a prefix per
        // state, except for "taken", which keeps it bare.
        String title = userCard.app.formatter.maskMobile(order.getPassenger().getMobile());
        // Set time format.
        final String timeString = userCard.app.formatter.formatTime(
                order.from_at,
                order.getFrom_at_type(),
                false);
        // Maps the order state to the title prefix and the subtitle; for an unknown state such as
        // "x", the subtitle becomes the masked mobile and the title becomes "x " followed by it.
        String subtitle;
        switch (order.state) {
            case "confirmed_driver_driving_to_start_point":
                title = StringFormatter.withPrefix("正在接 ", title);
                subtitle = String.format(Locale.getDefault(), "%s 在「%s」",
                        timeString,
                        order.getFrom());
                break;
            case "confirmed_driver_arrived_at_start_point":
                title = StringFormatter.withPrefix("等候上车 ", title);
                subtitle = "";
                break;
            case "confirmed_passenger_on_board":
                // Here the match is by order id, with a null check, rather than by equals, and it
                // picks between two prefixes for a passenger already on board.
                title = TextBuilderHelper
                        .append(new StringBuilder(), selectedOrder != null
                                        && selectedOrder.id.equals(order.id)
                                        ? "正在送 " : "已接上 ", title);
                subtitle = String.format(Locale.getDefault(), "前往目的地「%s」",
                        order.getTo());
                break;
            case "confirmed":
                title = StringFormatter.withPrefix("待接驾 ", title);
                subtitle = String.format(Locale.getDefault(), "%s 在「%s」",
                        timeString,
                        order.getFrom());
                break;
            case "taken":
                subtitle = "未支付";
                break;
            case "finished":
                title = StringFormatter.withPrefix("已送达 ", title);
                subtitle = String.format(Locale.getDefault(), "目的地「%s」",
                        order.getTo());
                break;
            default:
                subtitle = title;
                title = order.state + " " + title;
                break;
        }
        userCard.nameText.setText2(title);
        userCard.statsText.setText2(subtitle);
        // Icons are bound with the passenger id, the mobile and the order id, so their actions
        // refer to this row's order.
        userCard.bindIcons(order.getPassenger().getId(),
                order.getPassenger().getMobile(),
                order.id);
        userCard.ratingBadge.setUnderlined();
        // A recycled card may still carry the listener from a finished row it showed before;
        // clearing it here means only the finished branch below sets one again.
        card.viewHelper.view.setOnClickListener(null);

        // Rows that are not the selected order hide the status, navigation, detail and button
        // sections and stop here, so the button setup below only runs for the selected order.
        if (!order.equals(selectedOrder)) {
            card.statusText.setUnderlined();

            card.navButton.setUnderlined();
            card.detailText.setUnderlined();
            card.buttonRow.hide();

            // Only collapsed finished rows set this listener; it is cleared above on every rebind.
            if (TextUtils.equals(order.state, "finished")) {
                card.viewHelper.view.setOnClickListener(
                        new RouteClickListener(card, order, 0));
            }
            return;
        }

        // From here on the row is the selected order, so the sections that collapsed rows hide are
        // made visible again.
        card.statusText.matchParent();
        card.navButton.matchParent();
        // The detail text comes from the app-wide formatter instance rather than the card's own
        // app reference.
        String detailAll = CarpoolApp.instance.formatter.formatDetail(order);

        card.detailText.setText2(detailAll);
        card.detailText.matchParent();
        card.buttonRow.show();

        String startBtnTitle;
        // Each state sets the status line and the action button; the last RouteClickListener
        // argument differs per state (1 confirmed, 2 driving to pickup, 3 on board, 4 finished),
        // and the collapsed finished row uses 0.
        switch (order.state) {
            case "confirmed_driver_driving_to_start_point":
                card.statusText.setText2(String.format("正在前往「%s」", order.getFrom()));
                startBtnTitle = "已到达上车点";
                card.actionButton.primary(startBtnTitle);
                card.actionButton.applyStyle();
                card.actionButton.onClick(new RouteClickListener(
                        card, order, 2));
                break;
            case "confirmed_driver_arrived_at_start_point":
                card.statusText.setText2(String.format("已到达「%s」", order.getFrom()));
                card.navButton.setUnderlined();
                startBtnTitle = "已等候";
                card.actionButton.primary(startBtnTitle);
                // At the pickup point the button shows the driver's arrival time and is disabled,
                // and this case sets no click listener.
                card.actionButton.setArriveStartTime(order.getD_arrive_start_point_at());
                card.actionButton.setButtonEnabled(false);
                break;
            case "confirmed_passenger_on_board":
                if (order.equals(selectedOrder)) {
                    card.statusText.setText2(String.format("正在送「%s」", order.getTo()));
                } else {
                    card.statusText.setText2(String.format("等待送「%s」", order.getTo()));
                }
                card.cancelButton.setUnderlined();
                startBtnTitle = "已送到目的地";
                card.actionButton.primary(startBtnTitle);
                card.actionButton.applyStyle();
                card.actionButton.onClick(new RouteClickListener(
                        card, order, 3));
                break;
            case "confirmed":
                card.statusText.setText2(String.format("即将前往「%s」", order.getFrom()));
                startBtnTitle = "出发去接乘客";
                card.actionButton.primary(startBtnTitle);
                card.actionButton.applyStyle();
                card.actionButton.onClick(new RouteClickListener(
                        card, order, 1));
                break;
            case "taken":
                card.statusText.setText2(String.format("即将前往「%s」", order.getFrom()));
                startBtnTitle = "提醒乘客支付车费";
                card.navButton.setUnderlined();
                // An unpaid order gets a bordered button that sends a payment reminder through
                // ReminderClickListener instead of a route step.
                card.actionButton.bordered(startBtnTitle);
                card.actionButton.applyStyle();
                card.actionButton.onClick(
                        new ReminderClickListener(card, 0));
                break;
            case "finished":
                card.statusText.setText2(String.format("已到达「%s」", order.getTo()));
                card.navButton.setUnderlined();
                // A finished order keeps its button row but hides the navigation and detail
                // sections that were shown above.
                card.detailText.setUnderlined();
                card.buttonRow.show();

                card.cancelButton.setUnderlined();
                startBtnTitle = "查看详情";
                card.actionButton.primary(startBtnTitle);
                card.actionButton.applyStyle();
                card.actionButton.onClick(
                        new RouteClickListener(card, order, 4));
                break;
            default:
                card.statusText.setText2(order.state);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until bindOrders has stored a list, so the recycler can be attached before any
        // data arrives.
        return listView.orders == null ? 0 : listView.orders.size();
    }
}
