package phone;

import app.activity.base.BaseActivity;

/**
 * The call listener under the name this package's callers import; see app.phone.CallPhoneListener.
 */
public class CallPhoneListener extends app.phone.CallPhoneListener {
    public CallPhoneListener(BaseActivity activity, String orderId, String phone) {
        super(activity, orderId, phone);
    }
}
