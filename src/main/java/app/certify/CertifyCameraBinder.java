/*
 * Listener for the photo-taking assist widget that starts the camera when a preview must be bound.
 * bindPreview requests the process camera provider and attaches a CameraProviderBinder to that
 * future. The actual binding therefore happens later, when the future completes, not inside
 * bindPreview.
 */
package app.certify;

import androidx.camera.view.PreviewView;

import com.obvanex.carpool.activity.driver.certify.CertifyInfoCaptureActivity;
import com.obvanex.carpool.activity.driver.certify.widget.CertifyPhotoTakeAssist;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public final class CertifyCameraBinder implements
        CertifyPhotoTakeAssist.ResultListener, CertifyPhotoTakeAssist.StateListener, CertifyPhotoTakeAssist.PhotoListener {
    public final CertifyInfoCaptureActivity activity;

    public CertifyCameraBinder(CertifyInfoCaptureActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void bindPreview(PreviewView previewView) {
        // Start camera
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(activity);
        CameraProviderBinder binder = new CameraProviderBinder(activity, future, previewView);
        // The main executor runs the binder on the UI thread, which CameraX expects for binding
        // use cases to a lifecycle.
        Executor executor = ContextCompat.getMainExecutor(activity);
        // If the future has already completed, the listener is still dispatched promptly, so a
        // later bindPreview call still binds.
        future.addListener(binder, executor);
    }
}
