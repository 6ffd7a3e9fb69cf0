/*
 * Click listener for the upload screen's photo slots. Each instance holds a slot index, and a
 * click asks CertifyInfoUploadActivity to take a photo into one of its frames. Indices 0, 2 and 4
 * target frontFrame, indices 1, 3 and 5 target backFrame, and any other index targets
 * carBackFrame.
 */
package app.certify;

import android.view.View;

import com.obvanex.carpool.activity.driver.certify.CertifyInfoUploadActivity;

/**
 * ClickListener for view taking photo.
 */
public final class CertifyUploadClickListener implements View.OnClickListener {
    public final int index;
    public final CertifyInfoUploadActivity activity;

    public CertifyUploadClickListener(CertifyInfoUploadActivity activity, int param) {
        this.index = param;
        // Every branch stores the same activity; only the index changes behaviour later, in
        // onClick.
        switch (param) {
            case 0 -> this.activity = activity;
            case 1 -> this.activity = activity;
            case 2 -> this.activity = activity;
            case 3 -> this.activity = activity;
            case 4 -> this.activity = activity;
            case 5 -> this.activity = activity;
            default -> this.activity = activity;
        }
    }

    @Override
    public final void onClick(View view) {
        // For example, index 3 takes a photo into backFrame. Index 6, or any negative index, falls
        // to default and uses carBackFrame.
        switch (this.index) {
            case 0 -> {
                CertifyInfoUploadActivity activity = this.activity;
                activity.takePhoto(activity.frontFrame);
            }
            case 1 -> {
                CertifyInfoUploadActivity activity = this.activity;
                activity.takePhoto(activity.backFrame);
            }
            case 2 -> {
                CertifyInfoUploadActivity activity = this.activity;
                activity.takePhoto(activity.frontFrame);
            }
            case 3 -> {
                CertifyInfoUploadActivity activity = this.activity;
                activity.takePhoto(activity.backFrame);
            }
            case 4 -> {
                CertifyInfoUploadActivity activity = this.activity;
                activity.takePhoto(activity.frontFrame);
            }
            case 5 -> {
                CertifyInfoUploadActivity activity = this.activity;
                activity.takePhoto(activity.backFrame);
            }
            default -> {
                CertifyInfoUploadActivity activity = this.activity;
                activity.takePhoto(activity.carBackFrame);
            }
        }
    }
}
