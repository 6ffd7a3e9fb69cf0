/*
 * Drives the face-verification recording. When the intro sheet is dismissed, onDismissed requests
 * camera, microphone and storage permissions and hands a CameraStarter a fresh instance of this
 * class. That instance's onRecordResult then gets the outcome. A result of 0 starts a video
 * recording with audio to a file and schedules a DelayedRunnable five seconds later; 1 shows a
 * permission toast; any other value reports a missing front camera.
 */
package app.certify.ui;

import android.Manifest;
import android.os.Handler;

import androidx.camera.video.FileOutputOptions;
import androidx.camera.view.PreviewView;

import com.obvanex.carpool.activity.driver.certify.RealPersonCertifyActivity;

import app.activity.base.BaseActivity;
import app.activity.base.CameraActivity.ResultCallback;
import app.activity.base.CameraStarter;
import app.certify.RealPersonTakePhotoListener;
import app.ui.SlimToast;

import java.io.File;

import task.DelayedRunnable;

import widget.SlimDialog;

public final class RealPersonCallback implements ResultCallback,
        SlimDialog.OnDismissListener {
    public final RealPersonCertifyActivity activity;

    public RealPersonCallback(RealPersonCertifyActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onRecordResult(int result) {
        RealPersonCertifyActivity activity = this.activity;

        if (result == 0) {
            File outputFile = BaseActivity.app.files
                    .getFile("FILE_NAME_REAL_PERSON_CERTIFY_VIDEO");
            // deleteOnExit only marks the file for removal when the virtual machine exits
            // normally; the recording below still writes to it.
            outputFile.deleteOnExit();

            RealPersonTakePhotoListener listener = new RealPersonTakePhotoListener(activity);
            if (activity.videoCapture == null) {
                throw new IllegalArgumentException("Please call init before recording video.");
            }

            // The image capture use case is unbound first, and videoCapture is bound only if it is
            // not bound already, so a repeated result does not bind it twice.
            activity.cameraProvider.unbind(activity.imageCapture);
            if (!activity.cameraProvider.isBound(activity.videoCapture)) {
                activity.cameraProvider.bindToLifecycle(activity,
                        activity.cameraSelector,
                        activity.videoCapture);
            }

            // Recording events go to RealPersonTakePhotoListener on the activity's executor, and
            // the returned recording is kept on the activity.
            activity.recording = activity.videoCapture.getOutput().prepareRecording(activity,
                    new FileOutputOptions.Builder(
                            outputFile).build())
                    .withAudioEnabled()
                    .start(activity.executor,
                    listener);

            // DelayedRunnable runs on the main thread 5000 ms after the recording starts.
            new Handler(activity.getMainLooper())
                    .postDelayed(new DelayedRunnable(activity),
                            5000L);
        }
        else {
            SlimToast toast = new SlimToast(activity);
            int duration;

            if (result == 1) {
                toast.message = "请开启相关权限，否则无法进行认证";
                duration = 1000;
            }
            else {
                toast.message = "您的手机没有前置摄像头";
                duration = 2000;
            }

            toast.setDuration(duration);
            toast.show();
        }
    }

    @Override
    public void onDismissed(SlimDialog dialog) {
        RealPersonCertifyActivity activity = this.activity;
        PreviewView previewView = activity.previewView;
        RealPersonCallback callback =
                new RealPersonCallback(activity, 1);

        // The preview view must exist before the camera is started; a null here throws instead of
        // requesting permissions.
        if (previewView == null) {
            throw new IllegalArgumentException(
                    "previewView can not be null");
        }

        activity.requestPermissionsWithCallback(
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                new CameraStarter(activity, previewView, 0, callback));
    }
}
