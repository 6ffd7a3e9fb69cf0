/*
 * Bundles eight unrelated click handlers into one View.OnClickListener. Each constructor fixes an
 * action code and stores up to three objects, and onClick casts them back to the types that
 * constructor took. The handlers set a route's start time from a time picker, open and confirm a
 * car registration date dialog, and call the other party of an order through a CALL_PHONE
 * permission check. Others confirm an order cancel, ask before logout, and submit an SMS
 * verification code. Action 2 chains into action 1 by giving the dialog's confirm button a new
 * listener, so opening and confirming the date share one request object.
 */
package adapter;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.driver.CommonRouteCreateActivity;
import com.obvanex.carpool.activity.driver.certify.widget.DetailInfo;
import com.obvanex.carpool.api.data.Car;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Route;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.util.Calendar;

import app.bankcard.AuthDialog;
import auth.VerifyCodeCallback;
import base.BaseActivity;
import app.activity.base.DismissClickListener;
import app.certify.ui.DateSelectDialog;
import widget.SlimDialog;
import widget.TimePickerView;
import app.order.ui.CancelConfirmView;
import app.cancelorder.OrderTrackingActivity;
import phone.CallPhoneListener;
import app.GlobalState;
import carpool.listener.Constants;
import usercenter.LogoutClickListener;
import app.util.stack.DateHelper;
import app.ui.BaseSheet;
import app.ui.ConfirmDialog;
import app.ui.SlimToast;
import app.ui.UserCard;

/**
 * The fields are final and only the constructors below set them, so each action code always
 * arrives with the object types its case casts to.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 7 are used; 7 is the only code that reaches the default branch.
     */
    public final int action;
    public final Object target;
    public final Object argument;
    public final Object extra;

    @Override
    public final void onClick(View v) {
        // The constructor used picks the action; target, argument and extra hold its values.
        switch (action) {
            case 0: {
                CommonRouteCreateActivity activity = (CommonRouteCreateActivity) target;
                TimePickerView picker = (TimePickerView) argument;
                SlimDialog dialog = (BaseSheet) extra;
                // The picked hour and minute are written into the calendar from
                // DateHelper.today(), so the date part comes from that call. For example, picking
                // 08:30 gives that date at 08:30.
                int hourOfDay = picker.getHourOfDay();
                int minute = picker.getMinute();
                Route.Create.Request request = activity.routeData;
                DateHelper date = DateHelper.today();
                // 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE
                ((Calendar) date.calendar).set(11, hourOfDay);
                ((Calendar) date.calendar).set(12, minute);
                // The request object belongs to the activity, so this write changes the route data
                // the activity holds. The visible time is updated separately from the picker's
                // values.
                request.from_at = date.formatTime();
                activity.showStartTime(picker.getHourOfDay(), picker.getMinute());
                // The sheet is hidden only after the picker has been read above.
                dialog.hideDialog();
                break;
            }
            case 1: {
                DateSelectDialog dialog = (DateSelectDialog) target;
                SlimTextView dateText = (SlimTextView) argument;
                Car.Create.Request request = (Car.Create.Request) extra;
                // The confirm button's label is the single source for both the visible field and
                // the request, so the two always match.
                dateText.text(dialog.confirmButton.getText().toString());
                request.setRegister_at(dialog.confirmButton.getText().toString());
                dialog.hideDialog();
                break;
            }
            case 2: {
                DetailInfo info = (DetailInfo) target;
                Car.Create.Request request = (Car.Create.Request) argument;
                SlimTextView dateText = (SlimTextView) extra;
                DateSelectDialog dialog = info.helper;
                // The dialog is reset and then seeded from the request's current register_at for
                // both the button label and the picker, so reopening shows the last chosen date.
                dialog.agreeBox.reset();
                dialog.confirmButton.setDateText(request.getRegister_at());
                dialog.picker.setDate(request.getRegister_at());
                // Each opening builds a fresh action-1 listener, so confirming writes into this
                // call's text view and request object.
                dialog.confirmButton.setConfirmListener(new ActionClickListener(dialog, dateText, request));
                dialog.showDialog();
                break;
            }
            case 3: {
                OrderTrackingActivity activity = (OrderTrackingActivity) target;
                String phone = (String) argument;
                Order.Data order = (Order.Data) extra;
                String orderId = order.id;
                // Nothing is dialed here: the order id and number go to CallPhoneListener, which
                // checkPermissions receives together with the CALL_PHONE permission.
                activity.checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, new CallPhoneListener(activity, orderId, phone));
                break;
            }
            case 4: {
                CancelConfirmView cancelView = (CancelConfirmView) target;
                OrderTrackingActivity activity = (OrderTrackingActivity) argument;
                Order.Data order = (Order.Data) extra;
                // The cancel is delegated to the activity with both the order and the confirm view
                // that was clicked.
                activity.confirmCancel(order, cancelView);
                break;
            }
            case 5: {
                Constants settingsView = (Constants) target;
                Context context = (Context) argument;
                CarpoolApp app = (CarpoolApp) extra;
                // A new dialog is built on every click. Only the positive button leads to
                // LogoutClickListener; the negative one uses the shared
                // DismissClickListener.INSTANCE.
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.messageView.text("退出登录将无法使用大部分功能，确认退出登录吗？").applyStyle();
                dialog.setPositiveButtonRes(R.string.action_logout, new LogoutClickListener(settingsView, app, context));
                dialog.setNegativeButton("再想想", DismissClickListener.INSTANCE);
                dialog.show();
                break;
            }
            case 6: {
                AuthDialog dialog = (AuthDialog) target;
                SlimEditText codeInput = (SlimEditText) argument;
                Context context = (Context) extra;
                String code = codeInput.getTextString();
                // Codes shorter than 4 characters only raise a toast with duration 2000 and send
                // nothing. For example, "123" is rejected, while "1234" or longer is sent.
                if (code.length() < 4) {
                    SlimToast toast = new SlimToast(context);
                    toast.message = "请输入正确的验证码";
                    toast.setDuration(2000);
                    toast.show();
                } else {
                    // The request carries the current user id, the bank card's mobile and the
                    // typed code, and VerifyCodeCallback handles the reply with the context passed
                    // twice.
                    CarpoolApp.instance.api.service.verifySmsCode(GlobalState.user.id, dialog.bankCard.getMobile(), code).enqueue(new VerifyCodeCallback(dialog, context, context));
                }
                break;
            }
            default: {
                UserCard card = (UserCard) target;
                String phone = (String) argument;
                String orderId = (String) extra;
                // Only a BaseActivity context offers checkPermissions; with any other context the
                // click does nothing.
                if (card.getContext() instanceof BaseActivity) {
                    BaseActivity context = (BaseActivity) card.getContext();
                    context.checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, new CallPhoneListener(context, orderId, phone));
                    break;
                }
                break;
            }
        }
    }

    /**
     * Action 3: call from the tracking screen using the order's id.
     */
    public ActionClickListener(OrderTrackingActivity activity, String phone, Order.Data order) {
        action = 3;
        target = activity;
        argument = phone;
        extra = order;
    }

    /**
     * Action 4: hand a cancel confirmation to the tracking activity.
     */
    public ActionClickListener(CancelConfirmView cancelView, OrderTrackingActivity activity, Order.Data order) {
        action = 4;
        target = cancelView;
        argument = activity;
        extra = order;
    }

    /**
     * Action 0: confirm a start time picked in the given sheet.
     */
    public ActionClickListener(CommonRouteCreateActivity activity, TimePickerView picker, BaseSheet sheet) {
        action = 0;
        target = activity;
        argument = picker;
        extra = sheet;
    }

    /**
     * Action 2: open the registration date dialog held by the detail info.
     */
    public ActionClickListener(DetailInfo info, Car.Create.Request request, SlimTextView dateText) {
        action = 2;
        target = info;
        argument = request;
        extra = dateText;
    }

    /**
     * Action 5: ask before logout from the settings view.
     */
    public ActionClickListener(Constants settingsView, Context context, CarpoolApp app) {
        action = 5;
        target = settingsView;
        argument = context;
        extra = app;
    }

    /**
     * Action 6: submit the typed SMS code for the bank card in the dialog.
     */
    public ActionClickListener(AuthDialog dialog, SlimEditText codeInput, Context context) {
        action = 6;
        target = dialog;
        argument = codeInput;
        extra = context;
    }

    /**
     * Action 1: confirm the date chosen in the dialog.
     */
    public ActionClickListener(DateSelectDialog dialog, SlimTextView dateText, Car.Create.Request request) {
        action = 1;
        target = dialog;
        argument = dateText;
        extra = request;
    }

    /**
     * Action 7: call from a user card with a plain order id string.
     */
    public ActionClickListener(UserCard card, String phone, String orderId) {
        action = 7;
        target = card;
        argument = phone;
        extra = orderId;
    }
}
