/*
 * Gathers seventeen dialog button handlers into one DialogInterface.OnClickListener, chosen by an
 * action code that each constructor fixes along with its single target. Most actions finish an
 * activity reached through the target. Others dismiss the dialog and start a request (cancel an
 * order, unbind WeChat), set the stored WeChat-bound flag and refresh the user screen, or open a
 * cancel confirmation view. One action forwards the click to another listener. Codes 0 to 15 have
 * their own cases, and code 16, set only by the bank card reset constructor, falls to default.
 */
package adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvanex.carpool.activity.driver.CommonRouteCreateActivity;
import com.obvanex.carpool.activity.driver.certify.CertifyInfoUploadActivity;
import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;
import com.obvanex.carpool.activity.launcher.MainActivity;
import com.obvanex.carpool.activity.passenger.OrderCreateActivity;
import com.obvanex.carpool.activity.security.EmergencyContactActivity;
import com.obvanex.carpool.activity.user.UserCenterActivity;
import com.obvanex.carpool.activity.wallet.BindBankCardActivity;
import com.obvanex.carpool.api.data.Order;

import account.FinishCallback;
import account.WechatUnbindCallback;
import base.BaseActivity;
import app.certify.RealPersonCertifySuccessCallback;
import app.order.ui.CancelConfirmView;
import app.cancelorder.OrderTrackingActivity;
import passengerorder.ConfigHolder;
import passenger.CloseHandler;
import carpool.listener.Constants;

/**
 * Each constructor sets action and target as a fixed pair, so every cast in onClick matches the
 * object that constructor took.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The constructor used picks the action; target holds its owner.
        switch (action) {
            // Cases 0 to 4 and 11 reach the activity through a field of the callback object and
            // finish it without calling dismiss themselves.
            case 0:
                ((CommonRouteCreateActivity.SaveCallback) target).activity.finish();
                break;
            case 1: {
                CertifyInfoUploadActivity.UploadCallback callback = (CertifyInfoUploadActivity.UploadCallback) target;
                // The upload mode is returned under EXTRA_MODE with result code -1, which is
                // Activity.RESULT_OK. The result is set before finish so the caller receives it.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_MODE", callback.activity.mode);
                callback.activity.setResult(-1, intent);
                callback.activity.finish();
                break;
            }
            case 2:
                ((RealPersonCertifySuccessCallback) target).activity.finish();
                break;
            case 3:
                ((DriverOrderDetailActivity.CancelCallback) target).activity.finish();
                break;
            case 4:
                ((DriverOrderDetailActivity.ConfirmCallback) target).activity.finish();
                break;
            case 5: {
                Activity activity = (MainActivity) target;
                activity.finish();
                break;
            }
            case 6: {
                OrderCreateActivity activity = (OrderCreateActivity) target;
                activity.finish();
                break;
            }
            case 7: {
                CloseHandler handler = (CloseHandler) target;
                // The dialog is dismissed first, then the activity that owns it is finished.
                dialog.dismiss();
                handler.activity.finish();
                break;
            }
            case 8: {
                ConfigHolder holder = (ConfigHolder) target;
                dialog.dismiss();
                // The holder's context must be an OrderTrackingActivity, and the cancel reply goes
                // to that activity's orderCallback.
                OrderTrackingActivity context = (OrderTrackingActivity) holder.getContext();
                Order.Data order = holder.order;
                BaseActivity.api.service.cancelOrder(order.id).enqueue(context.orderCallback);
                break;
            }
            case 9: {
                EmergencyContactActivity activity = (EmergencyContactActivity) target;
                // beforeExit runs while the activity is still alive, and finish comes after it.
                activity.beforeExit();
                activity.finish();
                break;
            }
            case 10: {
                OrderTrackingActivity activity = (OrderTrackingActivity) target;
                // The action sheet is hidden before a new cancel view, bound to the activity's
                // current order, is shown in its place.
                activity.actionSheet.hideDialog();
                CancelConfirmView cancelView = new CancelConfirmView(activity);
                cancelView.bindOrder(activity.order);
                cancelView.showDialog();
                break;
            }
            case 11:
                ((FinishCallback) target).source.activity.finish();
                break;
            case 12: {
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) target;
                // The same dialog and button index are passed on unchanged, so any listener can be
                // wrapped by this class.
                listener.onClick(dialog, which);
                break;
            }
            case 13: {
                WechatUnbindCallback callback = (WechatUnbindCallback) target;
                dialog.dismiss();
                // Only the locally held user object changes before the screen is redrawn; no
                // request is made in this case.
                callback.activity.user.setWx_app_bound(Boolean.FALSE);
                callback.activity.refreshUserInfo();
                break;
            }
            case 14: {
                UserCenterActivity.WechatBindCallback callback = (UserCenterActivity.WechatBindCallback) target;
                dialog.dismiss();
                // This mirrors case 13 with the flag set to true.
                callback.activity.user.setWx_app_bound(Boolean.TRUE);
                callback.activity.refreshUserInfo();
                break;
            }
            case 15: {
                Constants settingsView = (Constants) target;
                dialog.dismiss();
                // The settings view's context must be a UserCenterActivity. Its user id drives the
                // unbind request, and WechatUnbindCallback receives that activity twice.
                UserCenterActivity context = (UserCenterActivity) settingsView.getContext();
                BaseActivity.api.service.unbindWechat(context.user.id).enqueue(new WechatUnbindCallback(context, context));
                break;
            }
            default: {
                BindBankCardActivity.BindCallback.ResetCallback callback = (BindBankCardActivity.BindCallback.ResetCallback) target;
                dialog.dismiss();
                // Code 16 lands here. The static resetState takes the activity reached through the
                // callback's parent.
                BindBankCardActivity.resetState(callback.parent.activity);
                break;
            }
        }
    }

    public DialogClickListener(DialogInterface.OnClickListener listener) {
        action = 12;
        target = listener;
    }

    public DialogClickListener(OrderTrackingActivity activity) {
        action = 10;
        target = activity;
    }

    public DialogClickListener(CommonRouteCreateActivity.SaveCallback callback) {
        action = 0;
        target = callback;
    }

    public DialogClickListener(CertifyInfoUploadActivity.UploadCallback callback) {
        action = 1;
        target = callback;
    }

    public DialogClickListener(DriverOrderDetailActivity.CancelCallback callback) {
        action = 3;
        target = callback;
    }

    public DialogClickListener(DriverOrderDetailActivity.ConfirmCallback callback) {
        action = 4;
        target = callback;
    }

    public DialogClickListener(MainActivity activity) {
        action = 5;
        target = activity;
    }

    public DialogClickListener(OrderCreateActivity activity) {
        action = 6;
        target = activity;
    }

    public DialogClickListener(EmergencyContactActivity activity) {
        action = 9;
        target = activity;
    }

    public DialogClickListener(UserCenterActivity.WechatBindCallback callback) {
        action = 14;
        target = callback;
    }

    public DialogClickListener(BindBankCardActivity.BindCallback.ResetCallback callback) {
        action = 16;
        target = callback;
    }

    public DialogClickListener(FinishCallback callback) {
        action = 11;
        target = callback;
    }

    public DialogClickListener(WechatUnbindCallback callback) {
        action = 13;
        target = callback;
    }

    public DialogClickListener(Constants settingsView) {
        action = 15;
        target = settingsView;
    }

    public DialogClickListener(RealPersonCertifySuccessCallback callback) {
        action = 2;
        target = callback;
    }

    public DialogClickListener(CloseHandler handler) {
        action = 7;
        target = handler;
    }

    public DialogClickListener(ConfigHolder holder) {
        action = 8;
        target = holder;
    }
}
