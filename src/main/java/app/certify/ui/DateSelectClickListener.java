/*
 * Applies the date chosen in a DateSelectDialog when its confirm button is tapped. The confirm
 * button's label, which CalendarListener rewrites on every wheel change, is copied into the given
 * text view and into the driver-licence request, and then the dialog closes. Mode 0 writes the
 * validity field; any other mode writes the initial issue date.
 */
package app.certify.ui;

import android.view.View;

import com.obvanex.carpool.api.data.DriverLicense;
import com.obvanex.carpool.common.widget.base.SlimTextView;

public final class DateSelectClickListener implements View.OnClickListener {
    public final int mode;
    public final DateSelectDialog dialog;
    public final SlimTextView textView;
    public final DriverLicense.Create.Request request;

    /**
     * mode picks which request field gets the date; DetailConfirmClickListener passes 0 for
     * validity and 1 for the initial issue date.
     */
    public DateSelectClickListener(DateSelectDialog dialog,
                                          SlimTextView textView,
                                          DriverLicense.Create.Request request,
                                          int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.textView = textView;
        this.request = request;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                textView.setText2(dialog.confirmButton
                        .getText().toString());
                request.setValidity(dialog.confirmButton
                        .getText().toString());
                dialog.close();
                break;
            }
            default: {
                textView.setText2(dialog.confirmButton
                        .getText().toString());
                request.setInitial_issue_date(dialog.confirmButton
                        .getText().toString());
                dialog.close();
            }
        }
    }
}
