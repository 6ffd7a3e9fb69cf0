/*
 * Opens the shared date dialog held in DetailInfo.helper for one of two driver-licence fields.
 * Before opening, it seeds the confirm label and picker from the request's current value and shows
 * or hides the check box. It also installs a new DateSelectClickListener each time, so the confirm
 * writes back to whichever field opened the dialog most recently.
 */
package app.certify.ui;

import android.view.View;

import com.obvanex.carpool.activity.driver.certify.widget.DetailInfo;
import com.obvanex.carpool.api.data.DriverLicense;
import com.obvanex.carpool.common.widget.base.SlimTextView;

public final class DetailConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final DetailInfo detailInfo;
    public final DriverLicense.Create.Request request;
    public final SlimTextView textView;

    public DetailConfirmClickListener(DetailInfo detailInfo,
                                             DriverLicense.Create.Request request,
                                             SlimTextView textView,
                                             int mode) {
        this.mode = mode;
        this.detailInfo = detailInfo;
        this.request = request;
        this.textView = textView;
    }


    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                DateSelectDialog dialog = detailInfo.helper;
                dialog.agreeBox.gone();
                // Mode 0 is the initial issue date: the box is hidden and the confirm listener
                // gets mode 1, which writes that field.
                dialog.confirmButton.setLabel(request.getInitial_issue_date());
                dialog.picker.setDate(request.getInitial_issue_date());
                dialog.confirmButton.setClickListener(
                        new DateSelectClickListener(dialog, textView, request, 1));
                dialog.open();
                break;
            }
            default: {
                DateSelectDialog dialog = detailInfo.helper;
                dialog.agreeBox.visible();
                dialog.confirmButton.setLabel(request.getValidity());
                // The picker moves only when the stored validity differs from the check box's main
                // text. When they match, setDate is skipped, so the wheels keep their previous
                // position while the label shows that text.
                if (!request.getValidity().equals(
                        dialog.agreeBox.getMainText())) {
                    dialog.picker.setDate(request.getValidity());
                }

                dialog.confirmButton.setClickListener(
                        new DateSelectClickListener(dialog, textView, request, 0));
                dialog.open();
            }
        }
    }
}
