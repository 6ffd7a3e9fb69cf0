/*
 * Chains the real-person check from a video recording to a still photo. As the consumer of the
 * recording's events, it acts only on the finalize event. A finalize with an error goes to a, and
 * a successful one goes to b. b clears the old photo file, swaps the video use case for the image
 * use case on the camera provider, and takes a picture. The picture's saved callback,
 * RealPersonImageCallback, then compresses and uploads it.
 */
package app.certify;

import androidx.camera.core.ImageCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.core.util.Consumer;

import app.activity.base.BaseActivity;

import com.obvanex.carpool.activity.driver.certify.RealPersonCertifyActivity;

import java.io.File;
import java.util.Objects;

public class RealPersonTakePhotoListener implements Consumer<VideoRecordEvent> {
    public final RealPersonCertifyActivity activity;

    public RealPersonTakePhotoListener(RealPersonCertifyActivity activity) {
        this.activity = activity;
    }

    /** The recording's events: when it is finalized, the video is saved or failed. */
    @Override
    public void accept(VideoRecordEvent event) {
        if (event instanceof VideoRecordEvent.Finalize) {
            VideoRecordEvent.Finalize finalize = (VideoRecordEvent.Finalize) event;
            if (finalize.hasError()) {
                // The cause is passed both as text and as the throwable; String.valueOf yields
                // "null" when there is no cause.
                a(finalize.getError(), String.valueOf(finalize.getCause()), finalize.getCause());
            } else {
                b(finalize);
            }
        }
    }

    /** The video was saved: now the still photo is taken. */
    public void b(VideoRecordEvent.Finalize image) {
        RealPersonCertifyActivity activity = this.activity;
        int i = RealPersonCertifyActivity.RESULT_NONE;
        Objects.requireNonNull(activity);
        File photoFile = BaseActivity.application.files.getFile("FILE_NAME_REAL_PERSON_CERTIFY_IMAGE");
        // A photo left from an earlier attempt is removed before the new capture writes to the
        // same path.
        if (photoFile.exists()) {
            photoFile.delete();
        }
        RealPersonImageCallback callback = new RealPersonImageCallback(activity, photoFile);
        // This check runs before the unbind, so a missing imageCapture leaves video bound, and the
        // exception escapes, because it is outside the try.
        if (activity.imageCapture == null) {
            throw new IllegalArgumentException("Please call init before taking photo.");
        }
        // Video capture is unbound before the image use case is bound, so the two are never bound
        // at the same time here.
        activity.cameraProvider.unbind(activity.videoCapture);
        try {
            // The isBound check keeps a repeated attempt from binding imageCapture a second time.
            if (!activity.cameraProvider.isBound(activity.imageCapture)) {
                activity.cameraProvider.bindToLifecycle(activity, activity.cameraSelector, activity.imageCapture);
            }
            ImageCapture.OutputFileOptions options =
                    new ImageCapture.OutputFileOptions.Builder(photoFile).build();
            // Exceptions from binding or takePicture are printed and swallowed, so then no photo
            // is saved and no upload follows.
            activity.imageCapture.takePicture(options, activity.executor, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The recording failed; nothing is uploaded. */
    public void a(int imageCaptureError, String message,
                  Throwable cause) {
    }
}
