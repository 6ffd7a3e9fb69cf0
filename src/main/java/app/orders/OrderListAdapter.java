/*
 * Binds OrderListView's items to OrderRowView rows, and reads the list's items field on every
 * count and every bind. The first position shows the start point and the last position shows the
 * destination, both in the right column. Each middle position shows a passenger card in the left
 * column. Its note is worded as a pick-up or a drop-off depending on whether the entry's statuses
 * equal OrderPriorityList.assignedStates. Rows are recycled, so each branch sets which column is
 * visible again.
 */
package app.orders;

import android.view.View;
import android.view.ViewGroup;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.util.Locale;

import avatar.AvatarIcons;
import order.OrderPriorityList;
import app.ui.UserCard;

public class OrderListAdapter extends SlimRecyclerView.ItemFitter {

    public final OrderListView list;

    public OrderListAdapter(OrderListView list) {
        this.list = list;
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return new OrderRowView(parent.getContext());
    }

    @Override
    public int getItemCount() {
        return list.items.size();
    }

    @Override
    public void bindView(View view, int position) {
        OrderRowView row = (OrderRowView) view;
        OrderPriorityList.OrderEntry entry = list.items.get(position);

        // With a single item, position 0 is also the last position. This check runs first, so that
        // row shows the start point and not the destination.
        if (position == 0) {
            Order.Data order = entry.order;

            row.rightColumn.show();
            row.leftColumn.hide();
            row.nameText.setText2("从我的起点出发");
            // When the route is null, the location text and the divider line keep whatever an
            // earlier bind left on this reused row.
            if (order.getRoute() != null) {
                row.locationText.setText2(order.route.from);
                row.divider.showLine();
            }

        } else if (position == list.items.size() - 1) {
            Order.Data order = entry.order;

            row.rightColumn.show();
            row.leftColumn.hide();
            row.nameText.setText2("到我的目的地");
            // This branch reads the route field directly, while the first branch calls getRoute(),
            // and both only guard against null.
            Route.Create.Request route = order.route;
            if (route != null) {
                row.locationText.setText2(route.to);
                row.divider.hideLine();
            }

        } else {
            row.leftColumn.show();
            row.rightColumn.hide();
            row.divider.showLine();

            // The phone number is formatted once and then used in the note of either branch.
            String phone = CarpoolApp.instance.utils.formatMobile(entry.order.getPassenger().getMobile());

            SlimTextView note;

            String noteText;

            // Entries whose statuses equal assignedStates are treated as pick-ups, and every other
            // entry is treated as a drop-off.
            if (entry.statuses.equals(OrderPriorityList.assignedStates)) {
                UserCard card = row.passengerInfo;
                Order.Data order = entry.order;

                card.firstExtra.wrapContent();
                card.secondExtra.wrapContent();
                card.trailingExtra.gone();
                card.avatar.setImageResource(AvatarIcons.forId(order.getPassenger().getAvatar_id()));
                card.titleText.setText2(order.getFrom());
                card.subtitleText.show();
                // The subtitle shows the formatted time and the total seat count. For example, 1
                // adult, 1 kid and 0 babies give 2. getFrom_at_type().intValue() throws if the
                // type is null.
                card.subtitleText.setText2(
                        String.format(
                                Locale.getDefault(),
                                "%s · %d人乘车",
                                card.app.utils.formatTime(
                                        order.from_at,
                                        order.getFrom_at_type().intValue(),
                                        false),
                                order.adult_count
                                        + order.kid_count
                                        + order.baby_count));

                note = row.timeText;
                // An index of 0 selects the pick-up-first wording and any other index selects the
                // pick-up-next wording, with the formatted phone inside the brackets.
                noteText = entry.index == 0
                        ? String.format(Locale.getDefault(), "先接 「%s」", phone)
                        : String.format(Locale.getDefault(), "再接 「%s」", phone);

            } else {
                UserCard card = row.passengerInfo;
                Order.Data order = entry.order;

                card.firstExtra.wrapContent();
                card.secondExtra.wrapContent();
                card.trailingExtra.gone();
                card.avatar.setImageResource(AvatarIcons.forId(order.getPassenger().getAvatar_id()));
                card.titleText.setText2(order.getTo());
                // Drop-offs hide the subtitle, so only pick-ups show the time and seat count.
                card.subtitleText.gone();

                note = row.timeText;
                // This uses the same first and next split as pick-ups, with drop-off wording.
                noteText = entry.index == 0
                        ? String.format(Locale.getDefault(), "先送 「%s」", phone)
                        : String.format(Locale.getDefault(), "再送 「%s」", phone);
            }

            note.setText2(noteText);
        }
    }
}
