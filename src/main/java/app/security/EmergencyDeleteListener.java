/*
 * Confirm handler for the delete dialog: it closes the dialog and asks the server to delete
 * activity.selectedContact. On success it removes that contact from the local list, refreshes it,
 * shows a toast and hides the form.
 */
package app.security;

import android.content.DialogInterface;

import com.obvanex.carpool.activity.security.EmergencyContactActivity;
import com.obvanex.carpool.api.data.IdResponse;

import base.BaseActivity;
import api.ApiClient.ApiCallback;
import app.ui.SlimToast;

public class EmergencyDeleteListener implements DialogInterface.OnClickListener {
    public final EmergencyContactActivity activity;

    public EmergencyDeleteListener(EmergencyContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        BaseActivity.dependencies.apiService.deleteEmergencyContact(activity.selectedContact.getId())
                .enqueue(new ApiCallback(activity) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess((IdResponse) o);

                        // The local list changes only after the server reports success, so a
                        // failed delete leaves the list as it was.
                        activity.contacts.remove(activity.selectedContact);
                        EmergencyContactActivity.refreshContactList(activity);

                        SlimToast toast = new SlimToast(activity);
                        toast.message = "\u5220\u9664\u6210\u529f";
                        toast.show();

                        activity.formView.hidePopup();
                    }
                });
    }
}
