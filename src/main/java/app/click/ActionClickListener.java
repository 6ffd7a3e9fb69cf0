/*
 * Turns a small integer action code into one click behavior, so one listener class can serve
 * several buttons. The constructor records the code and a context. onClick switches on the code
 * and uses the context as the activity to cast, to launch screens from, or to show a dialog in.
 * Most branches cast the context without checking it, so each code must be paired with a context
 * of the matching type.
 */
package app.click;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import carpool.listener.ServiceDialogListener;
import app.activity.base.BaseActivity;
import app.activity.base.DismissClickListener;
import app.cancelorder.OrderTrackingActivity;
import app.phone.CallPhoneListener;
import app.service.OnlineServiceLauncher;
import app.ui.ConfirmDialog;

import com.obvanex.carpool.activity.setting.CustomerServiceActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Context context;
    /**
     * Every case stores the same context, so only the action value changes what onClick does.
     */
    public ActionClickListener(Context context, int action) {
        this.action = action;
        switch (action) {
            case 1:
                this.context = context;
                return;
            case 2:
                this.context = context;
                return;
            case 3:
                this.context = context;
                return;
            case 4:
                this.context = context;
                return;
            case 5:
                this.context = context;
                return;
            case 6:
                this.context = context;
                return;
            case 7:
                this.context = context;
                return;
            default:
                this.context = context;
        }
    }
    @Override
    public final void onClick(View view) {
        // Code 0 is the code DiagnoseView sets on its root view. Codes above 6, and negative
        // codes, fall to the default branch.
        switch (action) {
            case 0: {
                BaseActivity activity = (BaseActivity) context;
                activity.openDiagnose("");
                return;
            }
            case 1: {
                // Requires an OrderTrackingActivity. The CallPhoneListener, built with the number
                // 110, is handed to the CALL_PHONE permission request as its callback.
                BaseActivity activity = (OrderTrackingActivity) context;
                activity.requestPermissionsWithCallback(
                        new String[] {
                                Manifest.permission.CALL_PHONE
                        }, new CallPhoneListener(activity, null, "110")
                );
                return;
            }
            case 2:
                OnlineServiceLauncher.launch(context);
                return;
            case 3:
                // Codes 3 and 4 open the same screen.
                context.startActivity(new Intent(context, CustomerServiceActivity.class));
                return;
            case 4:
                context.startActivity(new Intent(context, CustomerServiceActivity.class));
                return;
            case 5: {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.titleView.textRes(2131689527).visible();
                // Asks the user to confirm deleting the account and all its data. The positive
                // button hands over to ServiceDialogListener with code 0, and the negative button
                // only dismisses the dialog.
                dialog.messageView.text("注销账号将删除您的所有数据，您真的要离我们而去吗？有任何不满都可以找客服帮忙解决哦。")
                        .visible();
                dialog.setPositiveButton("残忍离去", new ServiceDialogListener(context, 0));
                dialog.setNegativeButton("点错了", DismissClickListener.INSTANCE);
                dialog.show();
                return;
            }
            case 6:
                ((Activity) context).onBackPressed();
                return;
            default:
                final String url = "https://doc.ridehub.example/docs/quxiaoguizechengke";
                // Unlike the other branches, this one checks the type first and does nothing when
                // the context is not a BaseActivity.
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    activity.openWebView(url);
                }
        }
    }
}
