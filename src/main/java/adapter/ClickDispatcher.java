/*
 * Routes click events from many screens through one View.OnClickListener. Each constructor records
 * a fixed kind, the owning view or activity as target, and the bound item or a Context as payload.
 * onClick switches on kind, casts both fields back to the types that constructor accepted, and
 * runs the matching action. Actions update screen state directly, hand an item to another activity
 * through GlobalState static fields, open confirmation or navigation dialogs, or enqueue API calls
 * whose callbacks are built around the target. The fields are final, so each listener stays tied
 * to one item.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import api.CarpoolUtils;
import app.GlobalState;
import app.PreferenceStore;
import app.activity.base.BaseActivity;
import app.activity.base.DismissClickListener;
import blacklist.BlacklistCallback;
import blacklist.BlacklistView;
import app.cancelorder.FeedbackSubmitCallback;
import app.cancelorder.OrderConfirmCallback;
import app.cancelorder.OrderTrackingActivity;
import app.cancelorder.TripFeedbackView;
import com.obvanex.carpool.activity.driver.CommonRouteCreateActivity;
import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.driver.MoreMatchedOrdersActivity;
import com.obvanex.carpool.activity.driver.RouteMatchedOrdersActivity;
import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;
import com.obvanex.carpool.activity.message.ChatOrderCallback;
import com.obvanex.carpool.activity.message.ChatOrderFallbackCallback;
import com.obvanex.carpool.activity.wallet.BindBankCardActivity;
import com.obvanex.carpool.api.data.Car;
import com.obvanex.carpool.api.data.Feedback;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.api.data.Tag;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.widget.WxPayCallback;
import ui.passenger.BoardingOrderView;
import passengerorder.ConfigHolder;
import ui.passenger.DriverStatusView;
import app.order.ui2.OrderCardHolder;
import app.driver.orderdetail.OrderListView;
import app.orders.CancelOrderCard;
import app.orders.NavigationDialog;
import app.orders.PassengerOrderCard;
import app.trip.TripStartPage;
import app.ui.BaseSheet;
import app.ui.ConfirmDialog;
import app.bankcard.AuthDialog;
import app.bankcard.BankCardCallback;
import app.bankcard.BindCardPresenter;
import widget.NumberStepper;

import java.util.List;

// Shared click listener: kind selects the handler, target is the owning view or activity
// and payload the data bound to the clicked item.
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the branch of onClick. Each of the 30 constructors writes a distinct value from 0 to
     * 29, and onClick casts target and payload by kind alone. A kind and its case must therefore
     * change together, or the casts throw ClassCastException.
     */
    public final int kind;
    /**
     * The view, holder, activity or presenter that built the listener. Cases reach screen state
     * and start activities through it, often via its outer field.
     */
    public final Object target;
    /**
     * The item bound at construction, or a Context for kinds that read their data from target
     * instead. The field is final, so rebinding a view to another item needs a new listener.
     */
    public final Object payload;

    /**
     * Constructors only record kind, target and payload, and nothing runs until a click.
     * TempRouteCreateActivity has two overloads (kinds 4 and 5), and so does TripFeedbackView
     * (kinds 24 and 25); each pair is told apart only by the payload type.
     */
    public ClickDispatcher(CommonRouteCreateActivity host, BaseSheet sheet) {
        this.kind = 0; this.target = host; this.payload = sheet;
    }
    public ClickDispatcher(DriverMainActivity.DriverRouteItemListener host, Route.Data route) {
        this.kind = 1; this.target = host; this.payload = route;
    }
    public ClickDispatcher(DriverMainActivity.DriverOrderItemListener host, Order.Data order) {
        this.kind = 2; this.target = host; this.payload = order;
    }
    public ClickDispatcher(DriverMainActivity.DriverRouteItemHolder host, Route.Data route) {
        this.kind = 3; this.target = host; this.payload = route;
    }
    public ClickDispatcher(TempRouteCreateActivity host, NumberStepper stepper) {
        this.kind = 4; this.target = host; this.payload = stepper;
    }
    public ClickDispatcher(TempRouteCreateActivity host, BaseSheet sheet) {
        this.kind = 5; this.target = host; this.payload = sheet;
    }
    /**
     * The list is raw, and only its first element is read, at click time rather than here.
     */
    public ClickDispatcher(com.obvanex.carpool.activity.driver.orderdetail.OrderDetailView host, List orders) {
        this.kind = 7; this.target = host; this.payload = orders;
    }
    public ClickDispatcher(com.obvanex.carpool.activity.message.ChatActivity.ChatItemView host, com.obvanex.carpool.api.data.Message message) {
        this.kind = 12; this.target = host; this.payload = message;
    }
    public ClickDispatcher(com.obvanex.carpool.activity.message.ChatListActivity.ChatListItemView host, com.obvanex.carpool.api.data.Message message) {
        this.kind = 13; this.target = host; this.payload = message;
    }
    public ClickDispatcher(com.obvanex.carpool.activity.message.MessageListActivity.MessageListItemListener host, com.obvanex.carpool.api.data.Message message) {
        this.kind = 14; this.target = host; this.payload = message;
    }
    public ClickDispatcher(com.obvanex.carpool.activity.security.EmergencyContactActivity.ContactItemView host, com.obvanex.carpool.api.data.EmergencyContact contact) {
        this.kind = 20; this.target = host; this.payload = contact;
    }
    public ClickDispatcher(com.obvanex.carpool.activity.setting.OrderHistoryActivity.OrderHistoryItemListener host, com.obvanex.carpool.data.OrderHistoryData orderData) {
        this.kind = 21; this.target = host; this.payload = orderData;
    }
    public ClickDispatcher(com.obvanex.carpool.activity.shared.FromAndToInputActivity.PoiAdapter.SubItemAdapter host, com.obvanex.carpool.activity.shared.FromAndToInputActivity.PoiEntry entry) {
        this.kind = 23; this.target = host; this.payload = entry;
    }
    public ClickDispatcher(com.obvanex.carpool.common.widget.spec.SlimXCheckBox host, Car.Create.Request carData) {
        this.kind = 6; this.target = host; this.payload = carData;
    }
    /**
     * CashierDesk gets kind 29, which has no case of its own and is handled by the default branch.
     */
    public ClickDispatcher(com.obvanex.carpool.widget.CashierDesk host, Context ctx) {
        this.kind = 29; this.target = host; this.payload = ctx;
    }
    public ClickDispatcher(BindCardPresenter host, Context ctx) {
        this.kind = 27; this.target = host; this.payload = ctx;
    }
    public ClickDispatcher(AuthDialog host, Context ctx) {
        this.kind = 28; this.target = host; this.payload = ctx;
    }
    public ClickDispatcher(OrderListView host, Order.Data order) {
        this.kind = 8; this.target = host; this.payload = order;
    }
    public ClickDispatcher(PassengerOrderCard host, Context ctx) {
        this.kind = 9; this.target = host; this.payload = ctx;
    }
    public ClickDispatcher(CancelOrderCard host, Context ctx) {
        this.kind = 10; this.target = host; this.payload = ctx;
    }
    public ClickDispatcher(app.order.ui2.OrderDetailView host, Order.Data order) {
        this.kind = 11; this.target = host; this.payload = order;
    }
    public ClickDispatcher(BoardingOrderView host, Order.Data order) {
        this.kind = 15; this.target = host; this.payload = order;
    }
    public ClickDispatcher(DriverStatusView host, Context ctx) {
        this.kind = 16; this.target = host; this.payload = ctx;
    }
    public ClickDispatcher(passengerorder.OrderDetailView host, Order.Data order) {
        this.kind = 17; this.target = host; this.payload = order;
    }
    public ClickDispatcher(ConfigHolder host, Context ctx) {
        this.kind = 18; this.target = host; this.payload = ctx;
    }
    public ClickDispatcher(TripStartPage host, Order.Data order) {
        this.kind = 19; this.target = host; this.payload = order;
    }
    public ClickDispatcher(BlacklistView host, com.obvanex.carpool.api.data.BlockedUser user) {
        this.kind = 22; this.target = host; this.payload = user;
    }
    public ClickDispatcher(TripFeedbackView host, Context ctx) {
        this.kind = 24; this.target = host; this.payload = ctx;
    }
    public ClickDispatcher(TripFeedbackView host, Feedback feedback) {
        this.kind = 25; this.target = host; this.payload = feedback;
    }
    public ClickDispatcher(TripFeedbackView.FeedbackForm host, Feedback feedback) {
        this.kind = 26; this.target = host; this.payload = feedback;
    }

    @Override
    public void onClick(View v) {
        // Every case ends in return, so nothing falls through. Any kind without a case, 29
        // included, lands in default.
        switch (kind) {
            case 0: {
                CommonRouteCreateActivity outer = (CommonRouteCreateActivity) target;
                BaseSheet dialog = (BaseSheet) payload;
                // Scans selectedDays for a true entry and stops at the first one. An empty or
                // all-false array leaves selected false.
                boolean selected = false;
                for (boolean b : outer.selectedDays) {
                    if (b) {
                        selected = true;
                        break;
                    }
                }
                // With no day chosen, a prompt asking for at least one day appears. The method
                // returns before hidePopup, so the sheet stays open and routeData.frequency keeps
                // its old value.
                if (!selected) {
                    ConfirmDialog dlg = new ConfirmDialog(outer);
                    dlg.messageText.setText("请至少选择一天").refresh();
                    dlg.setPositiveButtonRes(2131689619, DismissClickListener.commonRouteClickB);
                    dlg.show();
                    return;
                }
                // formatDays runs twice on the same array: once to store the frequency and once as
                // input to CarpoolUtils.formatWeekdays for the label. The sheet is hidden only
                // after both are set.
                outer.routeData.frequency = outer.formatDays(outer.selectedDays);
                outer.frequencyView.setText(CarpoolUtils.formatWeekdays(outer.formatDays(outer.selectedDays)));
                dialog.hidePopup();
                return;
            }
            case 1: {
                DriverMainActivity.DriverRouteItemListener outer = (DriverMainActivity.DriverRouteItemListener) target;
                Route.Data route = (Route.Data) payload;
                // The route reaches RouteMatchedOrdersActivity only through the static
                // GlobalState.route, since the Intent carries no extras, so it is assigned before
                // startActivity. Kind 3 repeats this for the route item holder.
                GlobalState.route = route;
                outer.outer.startActivity(new Intent(outer.outer, RouteMatchedOrdersActivity.class));
                return;
            }
            case 2: {
                DriverMainActivity.DriverOrderItemListener outer = (DriverMainActivity.DriverOrderItemListener) target;
                Order.Data order = (Order.Data) payload;
                // Opens the order detail on the enclosing DriverMainActivity, passing null as the
                // second argument.
                outer.outer.openOrderDetailFromNotification(order, null);
                return;
            }
            case 3: {
                DriverMainActivity.DriverRouteItemHolder outer = (DriverMainActivity.DriverRouteItemHolder) target;
                Route.Data route = (Route.Data) payload;
                GlobalState.route = route;
                outer.outer.startActivity(new Intent(outer.outer, RouteMatchedOrdersActivity.class));
                return;
            }
            case 4: {
                TempRouteCreateActivity host = (TempRouteCreateActivity) target;
                NumberStepper stepper = (NumberStepper) payload;
                // The stepper value goes into both routeData.available_seats and the label, so
                // model and text agree. For example, 3 gives "3个座", meaning three seats, and then
                // seatsSection is refreshed.
                int value = stepper.getValue();
                host.routeData.available_seats = value;
                host.seatsText.setText(value + "个座");
                host.seatsSection.refresh();
                return;
            }
            case 5: {
                TempRouteCreateActivity host = (TempRouteCreateActivity) target;
                BaseSheet dialog = (BaseSheet) payload;
                // Maps slider progress to a match rate in steps of 5, starting at 40. Progress 0
                // gives 40 and progress 6 gives 40 + 30 = 70; the highest value depends on the
                // slider's maximum.
                host.routeData.min_match_rate = host.matchRateSlider.getProgress() * 5 + 40;
                host.updateMatchRateText();
                host.updatePrioritySection();
                host.updateShareText(host.routeData.share_type);
                // saveTollFeeType runs before updateTollText is given routeData.toll_fee_type. The
                // sheet is hidden only after every label is updated.
                host.saveTollFeeType();
                host.updateTollText(host.routeData.toll_fee_type);
                dialog.hidePopup();
                return;
            }
            case 6: {
                com.obvanex.carpool.common.widget.spec.SlimXCheckBox host = (com.obvanex.carpool.common.widget.spec.SlimXCheckBox) target;
                Car.Create.Request carData = (Car.Create.Request) payload;
                // The type is rewritten on every click from the checkbox state at that moment:
                // checked gives "e_car" and unchecked gives "car".
                carData.setType(host.checked ? "e_car" : "car");
                return;
            }
            case 7: {
                com.obvanex.carpool.activity.driver.orderdetail.OrderDetailView outer = (com.obvanex.carpool.activity.driver.orderdetail.OrderDetailView) target;
                List orders = (List) payload;
                // An empty list throws IndexOutOfBoundsException, and the element is cast to
                // Order.Data because the list is raw. Like the routes above, the order reaches the
                // next activity only through a GlobalState static field.
                GlobalState.order = (Order.Data) orders.get(0);
                outer.getContext().startActivity(new Intent(outer.getContext(), MoreMatchedOrdersActivity.class));
                return;
            }
            case 8: {
                OrderListView host = (OrderListView) target;
                Order.Data order = (Order.Data) payload;
                // Same hand-over as kind 7, but with a single order bound directly.
                GlobalState.order = order;
                host.getContext().startActivity(new Intent(host.getContext(), MoreMatchedOrdersActivity.class));
                return;
            }
            case 9: {
                PassengerOrderCard host = (PassengerOrderCard) target;
                Context context = (Context) payload;
                // once the driver has arrived or the passenger is on board, navigate to the destination
                boolean isAtPickup = false;
                String latitude;
                String longitude;
                String address;
                // States other than the four listed leave isAtPickup false, so they navigate to
                // the pickup point. A null state throws NullPointerException, because a Java
                // switch on a String dereferences it.
                switch (host.order.state) {
                    case "confirmed":
                        isAtPickup = false;
                        break;
                    case "confirmed_driver_driving_to_start_point":
                        isAtPickup = false;
                        break;
                    case "confirmed_driver_arrived_at_start_point":
                        isAtPickup = true;
                        break;
                    case "confirmed_passenger_on_board":
                        isAtPickup = true;
                        break;
                }
                // For example, "confirmed_driver_driving_to_start_point" keeps the from point and
                // from address, while "confirmed_passenger_on_board" switches to the to point and
                // to address. Latitude and longitude come from the same point object, so they
                // always describe one place.
                if (isAtPickup) {
                    latitude = CarpoolUtils.getLatitudeText(host.order.getTo_point());
                    longitude = CarpoolUtils.getLongitudeText(host.order.getTo_point());
                    address = host.order.getTo();
                } else {
                    latitude = CarpoolUtils.getLatitudeText(host.order.getFrom_point());
                    longitude = CarpoolUtils.getLongitudeText(host.order.getFrom_point());
                    address = host.order.getFrom();
                }
                // A new NavigationDialog is built from the payload Context on each click and
                // filled before it is shown.
                NavigationDialog dialog = new NavigationDialog(context);
                dialog.bindNavigation(latitude, longitude, address);
                dialog.showPopup();
                return;
            }
            case 10: {
                CancelOrderCard host = (CancelOrderCard) target;
                Context context = (Context) payload;
                boolean isAtPickup = false;
                String latitude;
                String longitude;
                String address;
                // Same state-to-point selection as kind 9, applied to the CancelOrderCard's order,
                // with the same result for unlisted and null states.
                switch (host.order.state) {
                    case "confirmed":
                        isAtPickup = false;
                        break;
                    case "confirmed_driver_driving_to_start_point":
                        isAtPickup = false;
                        break;
                    case "confirmed_driver_arrived_at_start_point":
                        isAtPickup = true;
                        break;
                    case "confirmed_passenger_on_board":
                        isAtPickup = true;
                        break;
                }
                if (isAtPickup) {
                    latitude = CarpoolUtils.getLatitudeText(host.order.getTo_point());
                    longitude = CarpoolUtils.getLongitudeText(host.order.getTo_point());
                    address = host.order.getTo();
                } else {
                    latitude = CarpoolUtils.getLatitudeText(host.order.getFrom_point());
                    longitude = CarpoolUtils.getLongitudeText(host.order.getFrom_point());
                    address = host.order.getFrom();
                }
                NavigationDialog dialog = new NavigationDialog(context);
                dialog.bindNavigation(latitude, longitude, address);
                dialog.showPopup();
                return;
            }
            case 11: {
                app.order.ui2.OrderDetailView host = (app.order.ui2.OrderDetailView) target;
                Order.Data order = (Order.Data) payload;
                // clearState runs before either branch, so the view is reset whatever the request
                // later returns.
                host.clearState();
                // Inside OrderTrackingActivity, the clicked view is stored in mapView2 and the
                // response goes to the activity's shared orderCallback. Elsewhere, the view is
                // made unclickable, so further taps are ignored until something re-enables it, and
                // OrderCardHolder receives that view.
                if (host.getContext() instanceof OrderTrackingActivity) {
                    OrderTrackingActivity activity = (OrderTrackingActivity) host.getContext();
                    activity.mapView2 = v;
                    // Both branches need order.getRoute() to be non-null, because its id is sent
                    // along with the order id.
                    BaseActivity.apiClient.service.getOrderDetail(order.id, order.getRoute().id).enqueue(activity.orderCallback);
                } else {
                    v.setClickable(false);
                    CarpoolApp.instance.apiClient.service.getOrderDetail(order.id, order.getRoute().id).enqueue(new OrderCardHolder(host, host.getContext(), v));
                }
                return;
            }
            case 12: {
                com.obvanex.carpool.activity.message.ChatActivity.ChatItemView outer = (com.obvanex.carpool.activity.message.ChatActivity.ChatItemView) target;
                com.obvanex.carpool.api.data.Message message = (com.obvanex.carpool.api.data.Message) payload;
                // Passengers look the order up by order id alone. Other users send both route_id
                // and order_id to getOrderByRoute. Each path has its own callback bound to the
                // chat item view and its Context.
                if (GlobalState.isPassenger()) {
                    BaseActivity.apiClient.service.getOrderForChat(message.getOrder_id()).enqueue(new ChatOrderCallback(outer, outer.getContext()));
                } else {
                    BaseActivity.apiClient.service.getOrderByRoute(message.route_id, message.order_id).enqueue(new ChatOrderFallbackCallback(outer, outer.getContext()));
                }
                return;
            }
            case 13: {
                com.obvanex.carpool.activity.message.ChatListActivity.ChatListItemView outer = (com.obvanex.carpool.activity.message.ChatListActivity.ChatListItemView) target;
                com.obvanex.carpool.api.data.Message message = (com.obvanex.carpool.api.data.Message) payload;
                String senderId = message.getSender().getId();
                // The chat partner is whichever side of the message is not the current user. With
                // user id "A", sender "A" and receiver "B", chatUserId becomes "B"; with sender
                // "B" it is "B" directly. ChatActivity then opens with no Intent extras.
                GlobalState.chatUserId = (GlobalState.user.id.equals(senderId)) ? message.getReceiver().getId() : senderId;
                outer.outer.startActivity(new Intent(outer.outer, com.obvanex.carpool.activity.message.ChatActivity.class));
                return;
            }
            case 14: {
                com.obvanex.carpool.activity.message.MessageListActivity.MessageListItemListener outer = (com.obvanex.carpool.activity.message.MessageListActivity.MessageListItemListener) target;
                com.obvanex.carpool.api.data.Message message = (com.obvanex.carpool.api.data.Message) payload;
                // Hands the message's landing URL to the enclosing activity's web view opener.
                outer.outer.openWebView(message.getLanding_url());
                return;
            }
            case 15: {
                BoardingOrderView host = (BoardingOrderView) target;
                Order.Data order = (Order.Data) payload;
                // The cast requires this view to sit in an OrderTrackingActivity; any other
                // Context throws ClassCastException.
                OrderTrackingActivity activity = (OrderTrackingActivity) host.getContext();
                activity.checkArrival(order);
                return;
            }
            case 16: {
                DriverStatusView host = (DriverStatusView) target;
                Context context = (Context) payload;
                OrderTrackingActivity activity = (OrderTrackingActivity) context;
                Order.Data order = host.order;
                // The clicked view is stored on the activity before either path, and both paths
                // finish through an OrderConfirmCallback for this order.
                activity.mapView2 = v;
                // TextUtils.equals accepts a null state, which counts as not arrived and shows the
                // confirm dialog.
                if (!TextUtils.equals(order.state, "confirmed_driver_arrived_at_start_point")) {
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.messageText.setText("车主还未确认到达上车点，您确认已上车了吗？").refresh();
                    // Confirming leads to boarding (fetchOrderRoute), not to the cancel action.
                    dialog.setPositiveButtonRes(2131689524,
                            new ConfirmDialogClickListener(new OrderConfirmCallback(activity, order), order));
                    // The positive button runs a countdown of 3000 ms, ticking every 1000 ms. The
                    // negative button, "点错了" (clicked by mistake), has no listener.
                    dialog.positiveButton.startCountdown(3000L, 1000L);
                    dialog.setNegativeButton("点错了", null);
                    dialog.show();
                } else {
                    // Once the driver has confirmed arrival, no dialog is shown and the location
                    // request starts at once with the same callback type.
                    activity.requestLocation(true, false, 2000L, new OrderConfirmCallback(activity, order));
                }
                return;
            }
            case 17: {
                passengerorder.OrderDetailView host = (passengerorder.OrderDetailView) target;
                Order.Data order = (Order.Data) payload;
                // Unlike kinds 18 and 24, this checks the Context type first, so outside a
                // BaseActivity the click does nothing.
                if (host.getContext() instanceof BaseActivity) {
                    ((BaseActivity) host.getContext()).openPriceDetail(order, null);
                }
                return;
            }
            case 18: {
                ConfigHolder host = (ConfigHolder) target;
                // The Context is cast to BaseActivity without a check, and the price detail uses
                // host.order rather than a bound order.
                Context context = (Context) payload;
                ((BaseActivity) context).openPriceDetail(host.order, null);
                return;
            }
            case 19: {
                TripStartPage host = (TripStartPage) target;
                Order.Data order = (Order.Data) payload;
                // The switch state is saved under "if_record_audio" and committed before recording
                // changes. The same state, read again at the if, decides whether recording starts
                // or stops for this order id.
                PreferenceStore preferences = host.app.preferenceStore;
                boolean recordAudio = host.recordSwitch.checked;
                preferences.editor.putBoolean("if_record_audio", recordAudio);
                preferences.editor.commit();
                if (host.recordSwitch.checked) {
                    host.app.startRecording(host.getContext(), order.id);
                } else {
                    host.app.stopRecording(order.id);
                }
                return;
            }
            case 20: {
                com.obvanex.carpool.activity.security.EmergencyContactActivity.ContactItemView host = (com.obvanex.carpool.activity.security.EmergencyContactActivity.ContactItemView) target;
                com.obvanex.carpool.api.data.EmergencyContact contact = (com.obvanex.carpool.api.data.EmergencyContact) payload;
                // Delegates to the enclosing activity's contact form with the tapped contact.
                host.outer.showContactForm(contact);
                return;
            }
            case 21: {
                com.obvanex.carpool.activity.setting.OrderHistoryActivity.OrderHistoryItemListener outer = (com.obvanex.carpool.activity.setting.OrderHistoryActivity.OrderHistoryItemListener) target;
                com.obvanex.carpool.data.OrderHistoryData orderData = (com.obvanex.carpool.data.OrderHistoryData) payload;
                // Delegates the tapped history entry to the enclosing activity's order detail.
                outer.outer.showOrderDetail(orderData);
                return;
            }
            case 22: {
                BlacklistView host = (BlacklistView) target;
                com.obvanex.carpool.api.data.BlockedUser user = (com.obvanex.carpool.api.data.BlockedUser) payload;
                // The prompt asks whether to remove the user from the blacklist. Removal happens
                // only when "是的" (yes) is pressed, through a BlacklistCallback holding this view
                // and user; "再想想" (think again) has no listener.
                ConfirmDialog dialog = new ConfirmDialog(host.getContext());
                dialog.messageText.setText("确定将该用户移出黑名单吗？").refresh();
                dialog.setNegativeButton("再想想", null);
                dialog.setPositiveButton("是的", new BlacklistCallback(host, user));
                dialog.show();
                return;
            }
            case 23: {
                com.obvanex.carpool.activity.shared.FromAndToInputActivity.PoiAdapter.SubItemAdapter outer = (com.obvanex.carpool.activity.shared.FromAndToInputActivity.PoiAdapter.SubItemAdapter) target;
                com.obvanex.carpool.activity.shared.FromAndToInputActivity.PoiEntry entry = (com.obvanex.carpool.activity.shared.FromAndToInputActivity.PoiEntry) payload;
                // The selection is handled by the parent poiAdapter, not by this sub-item adapter.
                outer.poiAdapter.selectEntry(entry);
                return;
            }
            case 24: {
                TripFeedbackView host = (TripFeedbackView) target;
                // Same unchecked cast and host.order lookup as kind 18, here for the trip feedback
                // view.
                Context context = (Context) payload;
                ((BaseActivity) context).openPriceDetail(host.order, null);
                return;
            }
            case 25: {
                TripFeedbackView host = (TripFeedbackView) target;
                Feedback feedback = (Feedback) payload;
                // Opens the feedback panel for the bound Feedback.
                host.showFeedbackPanel(feedback);
                return;
            }
            case 26: {
                TripFeedbackView.FeedbackForm host = (TripFeedbackView.FeedbackForm) target;
                Feedback feedback = (Feedback) payload;
                TripFeedbackView outer = host.outer;
                // A null tag list counts as empty. Good tags are scanned first, and bad tags only
                // if none was selected; each scan stops at the first tag whose state is true.
                List<Tag> goodTags = feedback.getFeedback_good();
                List<Tag> badTags = feedback.getFeedback_bad();
                boolean hasSelected = false;
                if (goodTags != null) {
                    for (Tag t : goodTags) {
                        if (t.getState()) {
                            hasSelected = true;
                            break;
                        }
                    }
                }
                if (!hasSelected && badTags != null) {
                    for (Tag t : badTags) {
                        if (t.getState()) {
                            hasSelected = true;
                            break;
                        }
                    }
                }
                // With no tag selected, the prompt "请至少选择一项" (select at least one item) is shown
                // and no request is sent.
                if (!hasSelected) {
                    ConfirmDialog dlg = new ConfirmDialog(host.getContext());
                    dlg.messageText.setText("请至少选择一项").refresh();
                    dlg.show();
                    return;
                }
                // The order id comes from the enclosing TripFeedbackView. The callback gets the
                // form, its Context and the same Feedback whose tag states were just checked.
                CarpoolApp.instance.apiClient.service.submitFeedback(outer.order.id, feedback)
                        .enqueue(new FeedbackSubmitCallback(host, host.getContext(), feedback));
                return;
            }
            case 27: {
                BindCardPresenter host = (BindCardPresenter) target;
                // The Context must be a BindBankCardActivity. The bound card is shown before
                // clearPending is called on the presenter.
                Context context = (Context) payload;
                ((BindBankCardActivity) context).showBoundCard(host.bankCard);
                host.clearPending();
                return;
            }
            case 28: {
                AuthDialog host = (AuthDialog) target;
                Context context = (Context) payload;
                // Sends the current user's id with the dialog's bank card, so GlobalState.user
                // must be set. BankCardCallback gets the dialog and the Context.
                CarpoolApp.instance.apiClient.service.authenticate(GlobalState.user.id, host.bankCard)
                        .enqueue(new BankCardCallback(host, context));
                return;
            }
            default: {
                com.obvanex.carpool.widget.CashierDesk host = (com.obvanex.carpool.widget.CashierDesk) target;
                Context context = (Context) payload;
                // The pay button shows its loading state before the request is enqueued. The
                // Context is passed twice to WxPayCallback.
                host.payButton.showLoading();
                CarpoolApp.instance.apiClient.service.requestPay(host.prepayId, host.payRequest)
                        .enqueue(new WxPayCallback(host, context, context));
                return;
            }
        }
    }
}
