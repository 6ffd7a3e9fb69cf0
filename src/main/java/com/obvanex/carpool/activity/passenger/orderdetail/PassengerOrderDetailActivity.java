/*
 * Shows one passenger's carpool order and rebuilds the screen whenever the order's server-side
 * state changes. setupContent and onNotificationUpdate both request the order status
 * asynchronously through the inherited orderCallback, and onOrderChanged turns the current
 * order.state into a route on the map plus one state-specific view. Each state view is created on
 * first use, kept in a field and reused on later updates, and is filled from the order before it
 * is added to the bottom panel. resetTrip runs first on every change, so countdown timers and the
 * payment popup from the "taken" state are stopped before the next state is drawn. Notifications
 * about other orders are ignored.
 */
package com.obvanex.carpool.activity.passenger.orderdetail;

import android.os.Bundle;
import android.text.TextUtils;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.data.NotificationMessage;
import com.obvanex.carpool.widget.SwitchCheckBox;

import base.BaseActivity;

import app.ui.builders.ViewGroupBuilder;

import app.util.stack.DateHelper;

import dialogs.TripSafetyDialog;

import api.CarpoolUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import listeners.OrderActionListener;

import orderlisteners.CancelDismissListener;

import app.cancelorder.CancelOrderView;
import app.cancelorder.OrderTrackingActivity;
import app.cancelorder.TripFeedbackView;

import app.ui.CloseableBottomSheet;
import app.ui.UserCard;

import passengerorder.ArrivedLocationCallback;
import passengerorder.BoardingOrderView;
import passengerorder.ConfigHolder;
import passengerorder.DriverStatusView;
import passengerorder.OnBoardLocationCallback;
import passengerorder.OrderActionsClickListener;
import passengerorder.OrderDetailView;
import passengerorder.RefreshOrderTask;

import app.PreferenceStore;

/**
 * Keeps one lazily built view per order state in the fields below, so repeated status updates
 * rebind an existing view instead of building a new one each time.
 */
public class PassengerOrderDetailActivity extends OrderTrackingActivity {
    public static final int DEFAULT_INDEX;
    public OrderDetailView releasedView;
    public ConfigHolder takenView;
    public DriverStatusView driverStatusView;
    public BoardingOrderView boardingView;
    public TripFeedbackView finishedView;
    public CancelOrderView canceledView;

    static {
        DEFAULT_INDEX = 0;
    }
    
    /**
     * After the parent reset, stops the taken-state countdown timers and hides that view's payment
     * popup, so leaving the "taken" state leaves no timer running and no popup open.
     */
    @Override
    public void resetTrip() {
        super.resetTrip();
        if (takenView != null) {
            takenView.countdown.stopTimers();
            if (takenView.cashierDesk != null) {
                takenView.cashierDesk.hidePopup();
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Both checks are needed because takenView exists only after a "taken" state has been
        // shown, and its cashierDesk may still be null even then.
        if (takenView != null) {
            if (takenView.cashierDesk != null) {
                takenView.cashierDesk.payButton.pause();
            }
        }
    }
    
    /**
     * Without an order there is nothing to show: debug builds open a diagnosis screen with the
     * reason and other builds close the activity. Otherwise the status request is queued and its
     * result is handled by orderCallback.
     */
    @Override
    public void setupContent() {
        if (order == null) {
            if (BaseActivity.appState.isDebugMode()) {
                openDiagnose("updateUiOnResume with null order");
            } else {
                finish();
            }
            return;
        }
        BaseActivity.api.service.getOrderStatus(order.id).enqueue(orderCallback);
    }
    
    @Override
    public void onOrderChanged() {
        // Resetting first stops whatever the previous state started before the new state sets up
        // its own timers and views.
        resetTrip();
        switch (order.state) {
            case "released": {
                // Paid and unpaid orders get the same icon, but the listener receives mode 1 for
                // paid orders and mode 2 for unpaid ones.
                if (order.is_payed) {
                    header.setRightIcon(R.drawable.passenger_order_detail_actions_icon,
                        new OrderActionsClickListener(this, 1)
                    );
                } else {
                    header.setRightIcon(R.drawable.passenger_order_detail_actions_icon,
                        new OrderActionsClickListener(this, 2)
                    );
                }
                infoBar.statusText.show();
                infoBar.detailText.show();
                if (infoBar.actionRow != null) {
                    infoBar.actionRow.hide();
                }
                infoBar.statusText.setText("正在通知车主接单");
                infoBar.detailText.setTextColorRes(R.color.mediumText)
                    .setText("请您耐心等待，晚上或出发前是车主接单的高峰期");
                infoBar.relayout();
                
                // Both points come from the order's point strings and are parsed into coordinates
                // before the pending route is drawn between them.
                drawPendingRoute(CarpoolUtils.parseLatLng(order.getFrom_point()),
                    CarpoolUtils.parseLatLng(order.getTo_point())
                );
                if (releasedView == null) {
                    releasedView = new OrderDetailView(this);
                }
                SlimV panel = bottomPanel;
                OrderDetailView detailView = releasedView;
                Order.Data data = order;
                CarpoolApp app = CarpoolApp.instance;
                // The passenger count is the sum of adults, kids and babies. For example, 2
                // adults, 1 kid and 0 babies gives "… · 3人 · …", and is_share chooses between the
                // two trip-type labels.
                detailView.summaryText.setText(String.format(Locale.getDefault(), "%s · %d人 · %s",
                    app.formatter.formatDepartTime(data.from_at, data.getFrom_at_type(), true),
                    data.adult_count + data.kid_count + data.baby_count,
                    data.is_share ? "拼车" : "独享"));
                if (data.is_payed) {
                    detailView.paidTag.show();
                } else {
                    detailView.paidTag.hide();
                }
                String remark = app.formatter.getRemark(data);
                // An empty remark hides the row instead of leaving a blank line. The extra-info
                // row below follows the same rule.
                if (remark.isEmpty()) {
                    detailView.remarkText.hide();
                } else {
                    detailView.remarkText.setText(remark).show();
                }
                String extraInfo = app.formatter.getExtraInfo(data);
                if (extraInfo.isEmpty()) {
                    detailView.extraText.hide();
                } else {
                    detailView.extraText.setText(extraInfo).show();
                }
                detailView.fromAndTo.setFrom(String.format("从「%s」", data.getFrom()));
                detailView.fromAndTo.setTo(String.format("到「%s」", data.getTo()));
                detailView.amountText.setText(detailView.formatAmount(data.payable_amount));
                detailView.actionButton.setAction(new OrderActionListener(detailView, data));
                ViewGroupBuilder builder = panel.builder;
                // The view is added to the panel's group and the group is then relaid out, so the
                // panel measures its new child.
                builder.group.addView(detailView);
                ((SlimV) builder.group).relayout();
                break;
            }
            case "taken": {
                // Mode 0 is passed here, and the icon is shown explicitly in this state.
                header.setRightIcon(R.drawable.passenger_order_detail_actions_icon,
                    new OrderActionsClickListener(this, 0)
                );
                header.showRightIcon();
                drawRouteToStart();
                if (takenView == null) {
                    takenView = new ConfigHolder(this);
                }
                SlimV panel = bottomPanel;
                ConfigHolder holder = takenView;
                Order.Data data = order;
                // The holder keeps the order so its own controls act on the current order data.
                holder.order = data;
                UserCard card = holder.userCard;
                card.avatarView.setImageResource(CarpoolUtils.getAvatarRes(data.getDriver().avatar_id));
                card.nameText.setText(card.app.formatter.maskMobile(data.getDriver().mobile));
                card.statsText.setText(card.buildStatsText(data.getDriver().certified,
                    data.getDriver().completed_orders, data.getDriver().rating));
                card.bindIcons(data.getDriver().id, data.getDriver().mobile, data.id);
                // The fare line joins a fixed prefix, a string resource and payable_amount in that
                // order.
                holder.fareText.setText("车费" + holder.getContext().getString(2131689526)
                    + data.payable_amount);
                holder.descText.setText(CarpoolApp.instance.formatter.getFareDesc(data));
                // The countdown measures from the order's taken time. resetTrip stops it again on
                // the next state change.
                holder.countdown.setStartTime(data.getTaken_at());
                holder.countdown.setActive(true);
                ViewGroupBuilder builder = panel.builder;
                builder.group.addView(holder);
                ((SlimV) builder.group).relayout();
                break;
            }
            case "confirmed": {
                drawRouteToStart();
                if (driverStatusView == null) {
                    driverStatusView = new DriverStatusView(this);
                }
                SlimV panel = bottomPanel;
                DriverStatusView statusView = driverStatusView;
                statusView.bind(order);
                ViewGroupBuilder builder = panel.builder;
                builder.group.addView(statusView);
                ((SlimV) builder.group).relayout();
                break;
            }
            case "confirmed_driver_driving_to_start_point": {
                // The timer is created once and reused. The refresh task runs immediately (delay
                // 0) and then every 15000 ms, that is, every 15 seconds.
                if (refreshTimer == null) {
                    refreshTimer = new Timer();
                }
                refreshTimer.scheduleAtFixedRate(new RefreshOrderTask(this), 0L, 15000L);
                if (driverStatusView == null) {
                    driverStatusView = new DriverStatusView(this);
                }
                SlimV panel = bottomPanel;
                DriverStatusView statusView = driverStatusView;
                statusView.bind(order);
                ViewGroupBuilder builder = panel.builder;
                builder.group.addView(statusView);
                ((SlimV) builder.group).relayout();
                break;
            }
            case "confirmed_driver_arrived_at_start_point": {
                // The order is registered for tracking, and a location is requested whose result
                // goes to ArrivedLocationCallback.
                BaseActivity.appState.trackOrder(order.id);
                requestLocation(false, false, 15000L,
                    new ArrivedLocationCallback(this)
                );
                if (driverStatusView == null) {
                    driverStatusView = new DriverStatusView(this);
                }
                SlimV panel = bottomPanel;
                DriverStatusView statusView = driverStatusView;
                statusView.bind(order);
                ViewGroupBuilder builder = panel.builder;
                builder.group.addView(statusView);
                ((SlimV) builder.group).relayout();
                break;
            }
            case "confirmed_passenger_on_board": {
                // Once the passenger is on board, recording and tracking both start for this order
                // id before the location request.
                BaseActivity.appState.startRecording(this, order.id);
                BaseActivity.appState.trackOrder(order.id);
                requestLocation(false, false, 15000L,
                    new OnBoardLocationCallback(this)
                );
                if (boardingView == null) {
                    boardingView = new BoardingOrderView(this);
                }
                SlimV panel = bottomPanel;
                BoardingOrderView boarding = boardingView;
                Order.Data data = order;
                boarding.titleText.setText(String.format("前往「%s」", data.getTo()));
                boarding.actionBar.setListener(new OrderActionListener(boarding, data));
                PreferenceStore preferences = boarding.appState.preferences;
                // The safety reminder is shown at most once a day
                if (!DateHelper.isSameDay(new Date(preferences.sharedPreferences.getLong("boarded_reminder_date", 0L)))) {
                    TripSafetyDialog dialog = boarding.safetyDialog;
                    SwitchCheckBox recordAudioBox = dialog.recordAudioBox;
                    // Both switches start from the stored preferences, and invalidate() is called
                    // after each direct assignment to request a redraw. Only the record-audio box
                    // gets a click listener here.
                    recordAudioBox.checked = dialog.appState.preferences.isRecordAudio();
                    recordAudioBox.invalidate();
                    recordAudioBox.clickListener = new OrderActionListener(dialog, data);
                    SwitchCheckBox autoShareBox = dialog.autoShareBox;
                    autoShareBox.checked = dialog.appState.preferences.isAutoShareTrip();
                    autoShareBox.invalidate();
                    dialog.showPopup();
                    // The current time is stored after the dialog is shown, so the date check
                    // above skips the reminder for the rest of the day. When no date has been
                    // stored yet, the read falls back to 0L.
                    PreferenceStore store = boarding.appState.preferences;
                    Date date = new Date();
                    store.editor.putLong("boarded_reminder_date", date.getTime());
                    store.editor.commit();
                }
                ViewGroupBuilder builder = panel.builder;
                builder.group.addView(boarding);
                ((SlimV) builder.group).relayout();
                break;
            }
            case "canceled": {
                // The dismiss listener is attached only when the view is first created. Later
                // cancellations reuse the same view, rebinding it and showing it again as a popup
                // without touching the bottom panel.
                if (canceledView == null) {
                    canceledView = new CancelOrderView(this);
                    canceledView.dismissListener = new CancelDismissListener(this);
                }
                canceledView.bind(order);
                canceledView.showPopup();
                break;
            }
            case "finished": {
                drawPendingRoute(CarpoolUtils.parseLatLng(order.getFrom_point()),
                    CarpoolUtils.parseLatLng(order.getTo_point())
                );
                if (finishedView == null) {
                    finishedView = new TripFeedbackView(this);
                }
                CloseableBottomSheet panel = bottomPanel;
                // Unlike the other states, this one clears the panel and fixes its height at 320
                // before adding the feedback view. Any feedback panel left open from an earlier
                // pass is hidden.
                panel.clearContent();
                panel.setPanelHeight(320);
                TripFeedbackView feedbackView = finishedView;
                if (feedbackView.feedbackPanel != null) {
                    feedbackView.feedbackPanel.hidePopup();
                }
                // The feedback view receives the inherited orderActive flag along with the order.
                feedbackView.bind(order, orderActive);
                ViewGroupBuilder builder = panel.builder;
                builder.group.addView(feedbackView);
                ((SlimV) builder.group).relayout();
                break;
            }
            // A state string not matched above shows an error instead of drawing anything.
            default: showError("no matched state"); break;
        }
    }
    
    @Override
    public void onNotificationUpdate(NotificationMessage notification) {
        super.onNotificationUpdate(notification);
        // This uses the same null-order guard as setupContent.
        if (order == null) {
            if (BaseActivity.appState.isDebugMode()) {
                openDiagnose("onNotificationUpdate with null order");
            } else {
                finish();
            }
            return;
        }
        // TextUtils.equals accepts null on either side, so a notification without an order id is
        // treated as belonging to another order unless both ids are null.
        if (!TextUtils.equals(notification.orderId, order.id)) {
            return;
        }
        BaseActivity.api.service.getOrderStatus(order.id).enqueue(orderCallback);
    }

    /**
     * Opens the order form to change this order; the form works on a copy of it.
     */
    public void editOrder(Order.Data order) {
        openOrderCreate(order);
    }
}
