package app.certify;

import androidx.camera.core.r_2;

import app.activity.base.BaseActivity;

import com.obvanex.carpool.activity.driver.certify.RealPersonCertifyActivity;

import java.io.File;
import java.util.Objects;

/**
 * On capture, clears the old photo file and starts a still capture into it.
 */
public class RealPersonTakePhotoListener implements r_2.e_2 {
    public final RealPersonCertifyActivity activity;

    public RealPersonTakePhotoListener(RealPersonCertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(r_2.g_2 image) {
        RealPersonCertifyActivity activity = this.activity;
        int i = RealPersonCertifyActivity.RESULT_NONE;
        Objects.requireNonNull(activity);
        File photoFile = BaseActivity.application.files.getFile("FILE_NAME_REAL_PERSON_CERTIFY_IMAGE");
        // Any old photo is removed so the capture writes a new file.
        if (photoFile.exists()) {
            photoFile.delete();
        }
        RealPersonImageCallback callback = new RealPersonImageCallback(activity, photoFile);
        // imageCapture must be set up before this point; otherwise the capture is refused.
        if (activity.imageCapture == null) {
            throw new IllegalArgumentException("Please call init before taking photo.");
        }
        // Video capture is unbound first, then image capture bound if it is not already.
        activity.cameraProvider.d(activity.videoCapture);
        try {
            if (!activity.cameraProvider.c(activity.imageCapture)) {
                activity.cameraProvider.a(activity, activity.cameraSelector, activity.imageCapture);
            }
            androidx.camera.core.e_2.n_2 options =
                    new androidx.camera.core.e_2.n_2(photoFile, null, null, null, null, null);
            activity.imageCapture.D(options, activity.executor, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int imageCaptureError, String message,
                  Throwable cause) {
    }
}
