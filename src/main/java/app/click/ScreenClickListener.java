/*
 * Routes clicks from many screens through one listener: each constructor overload pairs a target
 * object with a fixed kind code, and onClick switches on that code and casts the target back. The
 * overload is chosen from the argument's declared type, so a subclass passed as SlimDialog or
 * SlimXCheckBox gets the generic kind 17 or 18. Several branches read or write shared GlobalState
 * fields (order, route, user, chatUserId, debugMode) and the application's preference store, so
 * they depend on that state being set before the click.
 */
package app.click;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.GlobalState;
import app.PreferenceStore;
import app.activity.base.BaseActivity;
import app.cancelorder.OrderTrackingActivity;
import app.cancelorder.TripFeedbackView;
import app.cardcheck.BankCardUtil;
import app.certify.ui.DateSelectDialog;
import app.certify.ui.RealPersonCertifyLayout;
import app.driver.orderdetail.OrderListView;
import app.driver.orderdetail.PassengerNoteView;
import app.message.callbacks.SendMessageCallback;
import app.order.ui.CancelConfirmView;
import app.orders.PassengerOrderCard;
import app.passenger.handlers.RouteDetailCallback;
import app.phone.CallPhoneListener;
import app.security.RealNameCertifyCallback;
import app.ui.CloseableBottomSheet;
import app.ui.PoiSearchPage;
import app.ui.SlidingHeaderView;
import app.ui.SlimToast;
import app.ui.UserCard;
import order.OrderPriorityList;
import widget.SlimBottomSheet;
import widget.SlimDialog;

import com.obvanex.carpool.activity.driver.certify.widget.DetailInfo;
import com.obvanex.carpool.activity.message.ChatActivity;
import com.obvanex.carpool.activity.passenger.RouteDetailActivity;
import com.obvanex.carpool.activity.security.AutoRecordAudioActivity;
import com.obvanex.carpool.activity.security.RealNameCertifyActivity;
import com.obvanex.carpool.activity.security.SecurityCenterActivity;
import com.obvanex.carpool.activity.setting.OrderHistoryActivity;
import com.obvanex.carpool.api.data.IdCard;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.common.widget.spec.SlimXCheckBox;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.SwitchCheckBox;

import java.util.List;
import java.util.Locale;

public final class ScreenClickListener implements View.OnClickListener {
    /**
     * Fixed by the constructor, from 0 to 22. Kind 22 is handled only by the default branch.
     */
    public final int kind;
    /**
     * Held as Object. Each branch casts it to the type its constructor took, so when built through
     * these constructors kind and target always agree.
     */
    public final Object target;
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                SlimDialog diagnoseView = (DiagnoseView) target;
                // Both steps are needed, because hiding the dialog alone would leave
                // GlobalState.debugMode set.
                GlobalState.debugMode = false;
                diagnoseView.hidePopup();
                return;
            }
            case 1: {
                DateSelectDialog dialog = (DateSelectDialog) target;
                SlimXCheckBox box = dialog.agreeBox;
                // When the agree box is checked, its own label replaces the date. Otherwise the
                // picked date is written as year-month-day, where %4d pads a three-digit year with
                // a space and %02d turns 7 into 07. The month is written exactly as the picker
                // returns it.
                if (box.checked) {
                    dialog.confirmButton.updateText(box.getMainText());
                } else {
                    dialog.confirmButton.updateText(String.format(
                            Locale.getDefault(),
                            "%4d-%02d-%02d",
                            Integer.valueOf(dialog.picker.getYear()),
                            Integer.valueOf(dialog.picker.getMonth()),
                            Integer.valueOf(dialog.picker.getDayOfMonth())
                    ));
                }
                return;
            }
            case 2: {
                // Kinds 2 and 4 only show a view that the target already holds.
                DetailInfo detailInfo = (DetailInfo) target;
                detailInfo.provincePicker.show();
                return;
            }
            case 3: {
                SlimDialog realPersonCertifyLayout = (RealPersonCertifyLayout) target;
                realPersonCertifyLayout.hidePopup();
                return;
            }
            case 4: {
                PassengerNoteView passengerNoteView = (PassengerNoteView) target;
                passengerNoteView.detailView.show();
                return;
            }
            case 5: {
                OrderListView orderListView = (OrderListView) target;
                // The app.orders list view is created on the first click from this view's context,
                // then reused.
                if (orderListView.presenter == null) {
                    orderListView.presenter = new app.orders.OrderListView(orderListView.getContext());
                }
                // With no orderActions nothing is shown, although the presenter has already been
                // created.
                OrderPriorityList priorityList = orderListView.orderActions;
                if (priorityList != null) {
                    app.orders.OrderListView v = orderListView.presenter;
                    // Clearing first stops repeated clicks from piling up entries.
                    v.items.clear();
                    for (OrderPriorityList.OrderEntry data : priorityList.entries) {
                        v.items.add(data);
                    }
                    // the first entry is repeated at both ends of the list
                    OrderPriorityList.OrderEntry firstData = v.items.get(0);
                    v.items.add(0, firstData);
                    List<OrderPriorityList.OrderEntry> dataList = v.items;
                    dataList.add(dataList.size(), firstData);
                    // The adapter is told about the whole change before the list is shown.
                    v.recycler.getAdapter().notifyDataSetChanged();
                    v.show();
                }
                return;
            }
            case 6: {
                PassengerOrderCard orderCard = (PassengerOrderCard) target;
                SlimToast slimToast = new SlimToast(orderCard.getContext());
                slimToast.message = "已向用户发送了提醒信息";
                slimToast.setDuration(2000);
                slimToast.show();
                ButtonText actionButton = orderCard.actionButton;
                actionButton.setDisabled();
                actionButton.updateText("已提醒乘客支付车费");
                return;
            }
            case 7: {
                ChatActivity chatActivity = (ChatActivity) target;
                String string = chatActivity.inputEditText.getTextString();
                // Only the exact empty string is refused, so whitespace-only text is still sent.
                // The message goes from the current user to GlobalState.chatUserId, which the
                // UserCard branch sets before opening ChatActivity.
                if (string.isEmpty()) {
                    SlimToast slimToast = new SlimToast(chatActivity);
                    slimToast.message = "不能发送空消息";
                    slimToast.show();
                } else {
                    BaseActivity.services.api.sendMessage(GlobalState.user.id, GlobalState.chatUserId, string)
                            .enqueue(new SendMessageCallback(chatActivity, chatActivity, string));
                }
                return;
            }
            case 8: {
                // Needs GlobalState.order to be non-null and GlobalState.route to be a
                // Route.Matched, or the cast fails. The join request pairs the order id with the
                // matched route id.
                RouteDetailActivity activity = ((RouteDetailActivity.DetailPanel) target).activity;
                Order.Data order = GlobalState.order;
                Route.Data route = (Route.Matched) GlobalState.route;
                BaseActivity.services.api.joinRoute(order.id, route.id)
                        .enqueue(new RouteDetailCallback(activity, activity));
                return;
            }
            case 9: {
                // Same phone flow as ActionClickListener code 1 and kind 15 below: ask for
                // CALL_PHONE with a CallPhoneListener set to 110.
                BaseActivity activity = (OrderTrackingActivity) target;
                activity.requestPermissionsWithCallback(
                        new String[] {Manifest.permission.CALL_PHONE}, new CallPhoneListener(activity, null, "110")
                );
                return;
            }
            case 10: {
                SlimXCheckBox checkBox = (SwitchCheckBox) target;
                PreferenceStore store = BaseActivity.application.preferences;
                // The preference is saved before it is acted on, so the stored value follows the
                // box even when no order exists.
                boolean isChecked = checkBox.checked;
                store.editor.putBoolean("if_record_audio", isChecked);
                store.editor.commit();
                // Turning recording off also stops recording for the current order, if there is
                // one. Turning it on starts nothing here.
                if (!checkBox.checked) {
                    Order.Data order = GlobalState.order;
                    if (order != null) {
                        BaseActivity.application.stopRecording(order.id);
                    }
                }
                return;
            }
            case 11: {
                BaseActivity activity = (AutoRecordAudioActivity) target;
                activity.openWebView("https://doc.ridehub.example/docs/luyinxinxisoujixieyi");
                return;
            }
            case 12: {
                RealNameCertifyActivity activity = (RealNameCertifyActivity) target;
                // The button enters loading before validation. Each failure path stops it again
                // after its toast, while a valid form returns early and leaves it loading as the
                // request is sent.
                activity.submitButton.startLoading();
                SlimToast slimToast;
                int messageRes;
                // Checks run in order: first a name shorter than two characters (one character
                // fails, two pass), then the id number format via BankCardUtil.isIdCardNumber.
                // Each failure shows its own message resource.
                if (activity.nameInput.getTextString().length() < 2) {
                    slimToast = new SlimToast(activity);
                    messageRes = 2131689651;
                } else {
                    if (BankCardUtil.isIdCardNumber(activity.idInput.getTextString())) {
                        IdCard.Create.Request request = new IdCard.Create.Request();
                        request.setName(activity.nameInput.getTextString());
                        request.setNumber(activity.idInput.getTextString());
                        BaseActivity.services.api.createIdCard(GlobalState.user.id, request)
                                .enqueue(new RealNameCertifyCallback(activity, activity));
                        return;
                    }
                    slimToast = new SlimToast(activity);
                    messageRes = 2131689649;
                }
                slimToast.setMessage(messageRes);
                slimToast.setDuration(2000);
                slimToast.show();
                activity.submitButton.stopLoading();
                return;
            }
            case 13: {
                SecurityCenterActivity securityCenterActivity = (SecurityCenterActivity) target;
                PreferenceStore store = BaseActivity.application.preferences;
                // Stores the switch's current state under if_escort, and nothing else follows
                // here.
                boolean isChecked = securityCenterActivity.escortSwitch.checked;
                store.editor.putBoolean("if_escort", isChecked);
                store.editor.commit();
                return;
            }
            case 14: {
                OrderHistoryActivity historyActivity = (OrderHistoryActivity) target;
                // Reloads the history list on every click.
                historyActivity.loadOrders();
                return;
            }
            case 15: {
                // The activity comes from the feedback view's host field rather than from the
                // target itself.
                BaseActivity activity = ((TripFeedbackView) target).host;
                activity.requestPermissionsWithCallback(
                        new String[] {Manifest.permission.CALL_PHONE}, new CallPhoneListener(activity, null, "110")
                );
                return;
            }
            case 16: {
                // Kinds 3 and 16 call hidePopup directly, while kinds 17, 20 and 21 go through
                // handleBack.
                SlimDialog confirmView = (CancelConfirmView) target;
                confirmView.hidePopup();
                return;
            }
            case 17: {
                SlimDialog dialog = (SlimDialog) target;
                dialog.handleBack();
                return;
            }
            case 18: {
                SlimXCheckBox checkBox = (SlimXCheckBox) target;
                // A disabled box keeps its state, but its own click listener is still called, with
                // the box passed as the view.
                if (checkBox.isEnabled()) {
                    if (checkBox.checked) {
                        checkBox.uncheck();
                    } else {
                        checkBox.check();
                    }
                }
                View.OnClickListener clickListener = checkBox.getClickListener();
                if (clickListener != null) {
                    clickListener.onClick(checkBox);
                }
                return;
            }
            case 19: {
                SlimBottomSheet closeableBottomSheet = (CloseableBottomSheet) target;
                closeableBottomSheet.behavior.setState(4);
                return;
            }
            case 20: {
                SlimDialog headerView = (SlidingHeaderView) target;
                headerView.handleBack();
                return;
            }
            case 21: {
                SlimDialog poiSearchPage = (PoiSearchPage) target;
                poiSearchPage.handleBack();
                return;
            }
            default: {
                ViewGroup userCard = (UserCard) target;
                // chatUserId must be set before ChatActivity starts, because the send branch (kind
                // 7) reads it as the recipient.
                GlobalState.chatUserId = ((UserCard) userCard).chatUserId;
                userCard.getContext().startActivity(new Intent(userCard.getContext(), ChatActivity.class));
                return;
            }
        }
    }

    public ScreenClickListener(TripFeedbackView target) {
        kind = 15;
        this.target = target;
    }

    public ScreenClickListener(OrderTrackingActivity target) {
        kind = 9;
        this.target = target;
    }

    public ScreenClickListener(CancelConfirmView target) {
        kind = 16;
        this.target = target;
    }

    public ScreenClickListener(DetailInfo target) {
        kind = 2;
        this.target = target;
    }

    public ScreenClickListener(ChatActivity target) {
        kind = 7;
        this.target = target;
    }

    public ScreenClickListener(RouteDetailActivity.DetailPanel target) {
        kind = 8;
        this.target = target;
    }

    public ScreenClickListener(AutoRecordAudioActivity target) {
        kind = 11;
        this.target = target;
    }

    public ScreenClickListener(RealNameCertifyActivity target) {
        kind = 12;
        this.target = target;
    }

    public ScreenClickListener(SecurityCenterActivity target) {
        kind = 13;
        this.target = target;
    }

    public ScreenClickListener(OrderHistoryActivity target) {
        kind = 14;
        this.target = target;
    }

    /**
     * A SwitchCheckBox passed as SlimXCheckBox lands here with kind 18, a plain toggle, instead of
     * the recording switch of kind 10.
     */
    public ScreenClickListener(SlimXCheckBox target) {
        kind = 18;
        this.target = target;
    }

    public ScreenClickListener(SwitchCheckBox target) {
        kind = 10;
        this.target = target;
    }

    public ScreenClickListener(DiagnoseView target) {
        kind = 0;
        this.target = target;
    }

    public ScreenClickListener(DateSelectDialog target) {
        kind = 1;
        this.target = target;
    }

    public ScreenClickListener(RealPersonCertifyLayout target) {
        kind = 3;
        this.target = target;
    }

    public ScreenClickListener(PassengerNoteView target) {
        kind = 4;
        this.target = target;
    }

    public ScreenClickListener(OrderListView target) {
        kind = 5;
        this.target = target;
    }

    public ScreenClickListener(PassengerOrderCard target) {
        kind = 6;
        this.target = target;
    }

    /**
     * Generic fallback for any SlimDialog reference, including the subclasses above when they are
     * passed as their supertype. It only calls handleBack.
     */
    public ScreenClickListener(SlimDialog target) {
        kind = 17;
        this.target = target;
    }

    /**
     * Kind 22 has no case of its own and is served by the default branch.
     */
    public ScreenClickListener(UserCard target) {
        kind = 22;
        this.target = target;
    }

    public ScreenClickListener(CloseableBottomSheet target) {
        kind = 19;
        this.target = target;
    }

    public ScreenClickListener(SlidingHeaderView target) {
        kind = 20;
        this.target = target;
    }

    public ScreenClickListener(PoiSearchPage target) {
        kind = 21;
        this.target = target;
    }
}
