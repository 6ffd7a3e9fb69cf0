/*
 * Runnable that passes a capture activity, a pending camera-provider future and a preview view to
 * the activity's static bindCamera. CertifyCameraBinder registers it as a listener on that future,
 * so run happens only after the future has completed. Any exception from binding is caught and
 * logged under the activity's log tag, so it never propagates to the executor.
 */
package app.certify;

import android.util.Log;

import androidx.camera.view.PreviewView;

import com.obvanex.carpool.activity.driver.certify.CertifyInfoCaptureActivity;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

public class CameraProviderBinder implements Runnable {
    public final CertifyInfoCaptureActivity activity;
    public final ListenableFuture<ProcessCameraProvider> cameraProvider;
    public final PreviewView previewView;

    public CameraProviderBinder(CertifyInfoCaptureActivity activity,
                                ListenableFuture<ProcessCameraProvider> cameraProvider,
                                PreviewView previewView) {
        this.activity = activity;
        this.cameraProvider = cameraProvider;
        this.previewView = previewView;
    }

    @Override
    public void run() {
        try {
            CertifyInfoCaptureActivity.bindCamera(activity, cameraProvider, previewView);
        } catch (Exception e) {
            Log.e(this.activity.logTag, e.getMessage());
        }
    }
}
