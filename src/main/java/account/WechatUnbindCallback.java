package account;

import android.content.Context;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.user.UserCenterActivity;

import adapter.DialogClickListener;
import api.ApiClient;
import app.ui.ConfirmDialog;

/**
 * Reply to the WeChat unbind request: tells the user, and the dialog's button marks the user as
 * unbound and refreshes the user centre.
 */
public class WechatUnbindCallback extends ApiClient.ApiCallback {
    public final UserCenterActivity activity;

    public WechatUnbindCallback(UserCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        super.onSuccess(data);
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.titleView.setText("解绑成功").show();
        dialog.setPositiveButtonRes(R.string.positive_button_label, new DialogClickListener(this));
        dialog.show();
    }
}
