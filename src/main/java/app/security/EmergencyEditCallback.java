/*
 * After a successful contact update, shows a toast, redraws the contact list and hides the form.
 */
package app.security;

import android.content.Context;

import com.obvanex.carpool.activity.security.EmergencyContactActivity;
import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient.ApiCallback;
import app.ui.SlimToast;

public class EmergencyEditCallback extends ApiCallback {
    public final EmergencyContactActivity activity;

    public EmergencyEditCallback(EmergencyContactActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess((IdResponse) o);

        SlimToast toast = new SlimToast(activity);
        toast.message = "\u7f16\u8f91\u6210\u529f";
        toast.show();

        // No list entry is replaced here, because EmergencyContactClickListener already wrote the
        // new name and mobile into the selected contact before sending.
        EmergencyContactActivity.refreshContactList(activity);

        activity.formView.hidePopup();
    }
}
