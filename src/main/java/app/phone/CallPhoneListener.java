package app.phone;

import java.util.List;

import app.activity.base.BaseActivity;
import app.activity.base.ProtectedMobileCallback;
import android.content.Intent;
import com.obvanex.carpool.activity.shared.PreCallPoliceActivity;

/**
 * Places a call once the CALL_PHONE permission is granted. With an order id the order's protected
 * number is asked for and dialled (the given number when that fails); without one the number is
 * dialled as is.
 */
public class CallPhoneListener implements BaseActivity.PermissionCallback {
    public final BaseActivity activity;
    public final String orderId;
    public final String phone;

    public CallPhoneListener(BaseActivity activity, String orderId, String phone) {
        this.activity = activity;
        this.orderId = orderId;
        this.phone = phone;
    }

    @Override
    public void onPermissionsResult(List<String> deniedPermissions) {
        if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
            return;
        }
        if (orderId != null) {
            BaseActivity.dependencies.authService.getProtectedMobile(orderId)
                    .enqueue(new ProtectedMobileCallback(activity, activity, phone));
        } else if ("110".equals(phone)) {
            // The 110 buttons lead to the pre-call screen, which tells the emergency contacts and
            // then dials.
            activity.startActivity(new Intent(activity, PreCallPoliceActivity.class));
        } else {
            activity.dialPhone(phone);
        }
    }
}
