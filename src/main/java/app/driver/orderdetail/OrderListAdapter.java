/*
 * Fills a recycler list with one PassengerOrderCard for each order held by the order detail view.
 * Both the item count and the binding read orderActivity.orders directly, so the list shows
 * whatever was last stored there. Binding switches twice on the order's state string. The first
 * switch builds the passenger line: a status phrase plus the formatted mobile number. The second
 * sets the card's title, detail line, navigation and contact buttons, and the action button that
 * advances the ride. Ride steps use a RideClickListener whose kind number is 1 to 4, and
 * cancelling uses kind 0.
 */
package app.driver.orderdetail;

import android.view.View;
import android.view.ViewGroup;

import com.amap.api.col.locationcache.ee;
import com.obvanex.carpool.activity.driver.orderdetail.OrderDetailView;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;

import java.util.Locale;

import api.CarpoolUtils;
import app.click.ScreenClickListener;
import app.orders.PassengerOrderCard;
import app.orders.RideClickListener;
import app.ui.UserCard;
import util.TextBuilder;

public class OrderListAdapter extends SlimRecyclerView.ItemFitter {

    public final OrderDetailView orderActivity;

    public OrderListAdapter(OrderDetailView orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return new PassengerOrderCard(parent.getContext());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, which keeps bindView from indexing into a list that is
        // missing.
        return orderActivity.orders == null ? 0 : orderActivity.orders.size();
    }

    @Override
    public void bindView(final View itemView, int position) {
        final PassengerOrderCard card = (PassengerOrderCard) itemView;
        final Order.Data order = orderActivity.orders.get(position);
        // Cards are reused across positions, so the order reference on the card is overwritten on
        // every bind.
        card.order = order;

        CarpoolApp app = CarpoolApp.instance;
        final UserCard passengerInfo = card.passengerInfo;
        // The rating badge and the stats line are hidden on every bind. Passenger rows show only
        // the avatar, the status line and the contact icons.
        passengerInfo.ratingBadge.gone();
        passengerInfo.avatarView.setImageResource(CarpoolUtils.getWeekdayIconRes(order.getPassenger().getAvatar_id()));
        String passenger = passengerInfo.app.formatter.formatMobile(order.getPassenger().getMobile());
        String hint;
        // This switch builds the status line. For example, state "confirmed" with a formatted
        // mobile X gives "X 已预付，待接驾" (prepaid, waiting for pickup). Unknown states fall back to
        // the raw state string followed by the mobile number.
        switch (order.state) {
            case "taken":
                hint = passenger + " 未预付";
                break;
            case "confirmed":
                hint = passenger + " 已预付，待接驾";
                break;
            case "confirmed_driver_driving_to_start_point":
                hint = "正在接 " + passenger;
                break;
            case "confirmed_driver_arrived_at_start_point":
                hint = "等候 " + passenger + " 上车";
                break;
            case "confirmed_passenger_on_board":
                hint = "正在送 " + passenger;
                break;
            case "finished":
                hint = "已送达 " + passenger;
                break;
            default:
                hint = order.state + " " + passenger;
                break;
        }
        passengerInfo.nameText.setText2(hint);
        passengerInfo.statsText.gone();
        passengerInfo.bindIcons(order.getPassenger().getId(),
                order.getPassenger().getMobile(),
                order.id);
        final ButtonText contactBtn = card.contactButton;
        // The contact button is always set up as a secondary "cancel trip" button with
        // RideClickListener kind 0. The second switch only decides whether it is visible.
        contactBtn.secondary("取消行程");
        contactBtn.setClickListener(new RideClickListener(card, order, 0));
        final ButtonText actionBtn = card.actionButton;
        // Lays out the card by ride stage. Each named branch sets visibility of the navigation,
        // detail and contact views itself, because a recycled card may still carry settings from
        // another state.
        switch (order.state) {
            case "taken":
                card.navButton.gone();
                // The title wraps the start place in 「」. For example, a start of "East Gate" gives
                // 从「East Gate」出发.
                card.title.setText2(String.format(Locale.getDefault(), "从%s%s%s出发", "「", order.getFrom(), "」"));
                SlimTextView detailText = card.detailText;
                StringBuilder detail = TextBuilder.of("到「");
                detail.append(order.getTo());
                detail.append("」");
                detail.append(" · ");
                detail.append(app.formatter.formatTime(order.from_at, order.getFrom_at_type(), false));
                detail.append(" · ");
                ee.a(detail, order.total_passengers, "人乘车", " · ");
                // The detail line ends with 拼车 (shared) when is_share is true, and with 独享
                // (exclusive) when it is false.
                detailText.setText2(detail.append(order.is_share ? "拼车" : "独享").toString()).visible();
                card.contactButton.visible();
                actionBtn.highlight("提醒乘客支付车费");
                actionBtn.compact();
                // An unpaid order gets a highlighted reminder button. It opens a
                // ScreenClickListener on the card instead of advancing the ride.
                actionBtn.setOnTapListener(new ScreenClickListener(card));
                break;
            case "confirmed":
                card.navButton.visible();
                card.title.setText2(String.format(Locale.getDefault(), "即将前往%s%s%s", "「", order.getFrom(),
                        "」"));
                String timeWithType = app.formatter.formatTime(
                        order.from_at,
                        order.getFrom_at_type(),
                        false);
                card.detailText.setText2(timeWithType + " · " + order.total_passengers + "人乘车").visible();
                card.contactButton.visible();
                actionBtn.primary("出发去接乘客");
                actionBtn.compact();
                actionBtn.setOnTapListener(new RideClickListener(card, order, 1));
                break;
            case "confirmed_driver_driving_to_start_point":
                card.navButton.visible();
                card.title.setText2(String.format(Locale.getDefault(), "前往%s%s%s", "「", order.getFrom(), "」"));
                card.contactButton.visible();
                timeWithType = app.formatter.formatTime(
                        order.from_at,
                        order.getFrom_at_type(),
                        false);
                card.detailText.setText2(timeWithType + " · " + order.total_passengers + "人乘车").visible();
                actionBtn.primary("已到达上车点");
                actionBtn.compact();
                actionBtn.setOnTapListener(new RideClickListener(card, order, 2));
                break;
            case "confirmed_driver_arrived_at_start_point":
                card.navButton.gone();
                card.title.setText2(String.format(Locale.getDefault(), "在%s%s%s", "「", order.getFrom(), "」"));
                timeWithType = app.formatter.formatTime(
                        order.from_at,
                        order.getFrom_at_type(),
                        false);
                card.detailText.setText2(timeWithType + " · " + order.total_passengers + "人乘车").visible();
                card.contactButton.visible();
                actionBtn.primary("已等候");
                // While the driver waits at the pickup point, the button runs a timer started from
                // getD_arrive_start_point_at and is made inactive. This branch sets no new tap
                // listener.
                actionBtn.startTimer(order.getD_arrive_start_point_at());
                actionBtn.setActive(false);
                break;
            case "confirmed_passenger_on_board":
                card.navButton.visible();
                card.title.setText2(String.format(Locale.getDefault(), "前往%s%s%s", "「", order.getTo(), "」"));
                // Once the passenger is on board, the detail line and the contact button are
                // hidden, so the cancel button is no longer shown on this card.
                card.detailText.gone();
                card.contactButton.gone();
                // the card's waiting clock stops, which takes its button off again
                actionBtn.pause();
                actionBtn.primary("已送到目的地");
                actionBtn.compact();
                actionBtn.setOnTapListener(new RideClickListener(card, order, 3));
                break;
            case "finished":
                card.navButton.gone();
                card.title.setText2(String.format(Locale.getDefault(), "目的地%s%s%s", "「", order.getTo(), "」"));
                card.detailText.gone();
                card.contactButton.gone();
                actionBtn.primary("查看详情");
                actionBtn.compact();
                actionBtn.setOnTapListener(new RideClickListener(card, order, 4));
                break;
            default:
                // Unrecognised states only put the order id into the detail line.
                card.detailText.setText2(order.id).visible();
                break;
        }
    }
}
