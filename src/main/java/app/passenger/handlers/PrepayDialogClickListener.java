/*
 * Closes the prepay activity when any button of the dialog it is set on is pressed; the button
 * index is not checked.
 */
package app.passenger.handlers;

import android.content.DialogInterface;

import com.obvanex.carpool.activity.passenger.PrepayActivity;

public class PrepayDialogClickListener implements DialogInterface.OnClickListener {
    public final PrepayActivity activity;

    public PrepayDialogClickListener(PrepayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
