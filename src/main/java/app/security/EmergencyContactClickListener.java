/*
 * Dispatches taps on the emergency-contact screen by mode: open an empty form, create a contact,
 * confirm deletion, or update the selected contact. Create and update read the form only after
 * validateInput passes and send the request through the shared API service. The matching callback
 * then updates the activity's contact list and closes the form.
 */
package app.security;

import android.view.View;

import com.obvanex.carpool.activity.security.EmergencyContactActivity;
import com.obvanex.carpool.api.data.EmergencyContact;

import base.BaseActivity;
import app.GlobalState;
import app.ui.ConfirmDialog;

public final class EmergencyContactClickListener implements View.OnClickListener {
    public final int mode;
    public final EmergencyContactActivity activity;

    public EmergencyContactClickListener(EmergencyContactActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            /*
             * 创建 紧急联系人
             */
            case 0:
                activity.showContactForm(null);
                break;
            /*
             * 保存 紧急联系人
             */
            case 1:
                if (activity.validateInput()) {
                    // A new contact has no id yet; EmergencyContactSaveCallback copies the
                    // server-assigned id onto this same object.
                    EmergencyContact contact = new EmergencyContact();
                    contact.setMobile(activity.mobileInput.getTextString());
                    contact.setName(activity.nameInput.getTextString());
                    BaseActivity.dependencies.apiService.createEmergencyContact(GlobalState.user.id, contact)
                            .enqueue(new EmergencyContactSaveCallback(activity, activity, contact));
                }
                break;
            /*
             * 删除 紧急联系人
             */
            case 2:
                // Deletion is only sent after the user confirms, and the dialog's confirm handler
                // acts on activity.selectedContact.
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.messageText.setText2("确定删除该联系人吗？").makeVisible();
                dialog.setConfirmButton("确定", new EmergencyDeleteListener(activity));
                dialog.setCancelButton("再想想", null);
                dialog.display();
                break;
            /*
             * 更新 紧急联系人
             */
            default:
                if (activity.validateInput()) {
                    // The edit is written into selectedContact before the request is sent, which
                    // is why EmergencyEditCallback only has to redraw the list.
                    activity.selectedContact.setMobile(activity.mobileInput.getTextString());
                    activity.selectedContact.setName(activity.nameInput.getTextString());
                    BaseActivity.dependencies.apiService.updateEmergencyContact(activity.selectedContact.getId(), activity.selectedContact)
                            .enqueue(new EmergencyEditCallback(activity, activity));
                }
                break;
        }
    }
}
