/*
 * Handles taps on the profile panel by the action code given at construction: action 0 opens a
 * confirm dialog asking whether to unbind WeChat login, and any other value starts a WeChat login
 * flow from the user centre.
 */
package carpool.listener;

import android.view.View;

import adapter.DialogClickListener;

import app.activity.base.DismissClickListener;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.user.UserCenterActivity;

import login.OnlineServiceLauncher;

import app.ui.ConfirmDialog;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ProfileClickListener implements View.OnClickListener {
    public final int action;
    public final Constants panel;

    @Override
    public final void onClick(View view) {
        // Only 0 is special-cased; every other value falls through to the login launch.
        switch (action) {
            case 0:
                final Constants panel = this.panel;
                final ConfirmDialog dialog = new ConfirmDialog(panel.getContext());
                dialog.messageView
                        .setText2("是否解绑微信登录？")
                        .matchParent();
                // Confirming hands the panel to DialogClickListener; the negative button only
                // dismisses.
                dialog.setPositiveButtonRes(R.string.dialog_logout_confirm, new DialogClickListener(panel));
                dialog.setNegativeButton("再想想", DismissClickListener.eventClickB);
                dialog.show();
                break;

            default:
                // The panel's context must be a UserCenterActivity, otherwise this cast throws.
                final UserCenterActivity activity = (UserCenterActivity) this.panel.getContext();
                // BigInteger(128, ...) is uniform in 0 to 2^128-1 and printed as hex without
                // leading zeros, so the state is "carpool" followed by up to 32 hex digits.
                final String state = "carpool" + new BigInteger(128, new SecureRandom()).toString(16);
                activity.wxState = state;
                OnlineServiceLauncher.launch(activity, state, activity);
                break;
        }
    }

    public ProfileClickListener(Constants constants2, int n) {
        this.action = n;
        this.panel = constants2;
    }
}
