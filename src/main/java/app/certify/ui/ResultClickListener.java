/*
 * Handles the two buttons of the photo confirm view. Mode 0 hides the confirm view and shows the
 * finder again for a retake. Any other mode returns the capture mode to the caller in EXTRA_MODE
 * and closes the capture activity.
 */
package app.certify.ui;

import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.driver.certify.CertifyInfoCaptureActivity;
import com.obvanex.carpool.activity.driver.certify.widget.CertifyPhotoTakeAssist;

import app.certify.CertifyCameraBinder;

public final class ResultClickListener implements View.OnClickListener {
    public final int mode;
    public final CertifyPhotoTakeAssist.PhotoConfirmView assistItem;

    public ResultClickListener(CertifyPhotoTakeAssist.PhotoConfirmView assistItem,
                                      int mode) {
        this.mode = mode;
        this.assistItem = assistItem;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                assistItem.assist.confirmView.viewHelper.hide();
                assistItem.assist.finderView.show();
                break;
            }
            default: {
                // The activity is reached through photoListener, which must be a
                // CertifyCameraBinder or the cast throws.
                CertifyCameraBinder listener = (CertifyCameraBinder) assistItem.assist.photoListener;
                CertifyInfoCaptureActivity activity = listener.activity;
                Intent intent = new Intent();
                intent.putExtra("EXTRA_MODE", activity.captureMode);
                // -1 is Activity.RESULT_OK, so the caller receives an OK result with the intent.
                activity.setResult(-1, intent);
                activity.finish();
            }
        }
    }
}
