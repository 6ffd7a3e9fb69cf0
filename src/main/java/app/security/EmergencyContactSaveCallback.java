/*
 * Completes the creation of an emergency contact after the server accepts it: it shows a toast,
 * stores the returned id, appends the contact, refreshes the list and hides the form.
 */
package app.security;

import android.content.Context;

import com.obvanex.carpool.activity.security.EmergencyContactActivity;
import com.obvanex.carpool.api.data.EmergencyContact;
import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient.ApiCallback;
import app.ui.SlimToast;

public class EmergencyContactSaveCallback extends ApiCallback {
    public final EmergencyContactActivity activity;
    public final EmergencyContact contact;

    public EmergencyContactSaveCallback(EmergencyContactActivity activity, Context context,
                                        EmergencyContact contact) {
        super(context);
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onSuccess(Object o) {
        IdResponse result = (IdResponse) o;
        super.onSuccess(result);

        SlimToast toast = new SlimToast(activity);
        toast.message = "\u521b\u5efa\u6210\u529f";
        toast.show();

        // The server id is set before the contact enters the list, because later update and delete
        // requests use getId of the selected contact.
        contact.setId(result.getId());
        activity.contacts.add(contact);
        EmergencyContactActivity.refreshContactList(activity);
        activity.formView.hidePopup();
    }
}
