/*
 * Reacts to a successful real-person certification upload by showing a confirmation dialog. After
 * the base callback's own success handling, it shows a ConfirmDialog with the centred message 认证成功
 * and an OK button. The OK button's DialogClickListener is given this callback.
 */
package app.certify;

import android.content.Context;

import adapter.DialogClickListener;

import api.ApiClient;

import app.ui.ConfirmDialog;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.driver.certify.RealPersonCertifyActivity;
import com.obvanex.carpool.api.data.CodeResponse;

public class RealPersonCertifySuccessCallback extends ApiClient.ApiCallback {
    public final RealPersonCertifyActivity activity;

    public RealPersonCertifySuccessCallback(RealPersonCertifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        CodeResponse resp = (CodeResponse) object;
        super.onSuccess(resp);
        ConfirmDialog mDialog = new ConfirmDialog(activity);
        mDialog.messageView
                .setText2("认证成功")
                .center();
        mDialog.setPositiveButtonRes(
                R.string.action_ok,
                new DialogClickListener(this));
        // Cancelling does not dismiss the dialog, so the OK button is how it closes.
        mDialog.dismissOnCancel = false;
        mDialog.show();
    }

}
