/*
 * Handles the buttons of the certificate capture helper. Mode 0 is the shutter: it saves a still
 * to the activity's output file and hands the result to CropImageCallback. Every other mode
 * switches from the photo-taking card to the camera finder: it hides photoTaker, loads a
 * mode-specific outline into the finder's frame image, shows the finder and binds its PreviewView.
 * Modes 1 to 5 differ only in the frame picture; mode 6 and the default also set the finder hint.
 */
package app.certify.ui;

import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.camera.view.PreviewView;

import com.obvanex.carpool.activity.driver.certify.CertifyInfoCaptureActivity;
import com.obvanex.carpool.activity.driver.certify.widget.CertifyPhotoTakeAssist;

import app.certify.CertifyCameraBinder;
import app.certify.CropImageCallback;

public final class PhotoTakeClickListener implements View.OnClickListener {
    public final int mode;
    public final CertifyPhotoTakeAssist assist;

    public PhotoTakeClickListener(CertifyPhotoTakeAssist assist, int mode) {
        this.mode = mode;
        this.assist = assist;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // The shutter does nothing unless stateListener is set and the activity already
                // has an ImageCapture; both checks must pass before a capture starts.
                if (assist.stateListener != null) {
                    CertifyCameraBinder listener = (CertifyCameraBinder) assist.stateListener;
                    CertifyInfoCaptureActivity activity = listener.activity;

                    if (activity.imageCapture != null) {
                        // The output options point at activity.outputFile, so each capture writes
                        // to that same file, and takePicture runs its callback on cameraExecutor.
                        ImageCapture.OutputFileOptions metadata = new ImageCapture.OutputFileOptions.Builder(
                                activity.outputFile
                        ).build();
                        activity.imageCapture.takePicture(metadata,
                                activity.cameraExecutor,
                                new CropImageCallback(activity));
                    }
                }
                break;
            }
            case 1: {
                assist.photoTaker.hide();
                // The steps run in this order: hide the photo card, set the outline, show the
                // finder, then bind the preview. With no resultListener, the finder is shown but
                // nothing is bound to its PreviewView.
                assist.finderView.frameImage.setImageResource(2131165430);
                assist.finderView.show();
                if (assist.resultListener != null) {
                    PreviewView preview = assist.finderView.previewView;
                    CertifyCameraBinder listener = (CertifyCameraBinder) assist.resultListener;
                    listener.bindPreview(preview);
                }
                break;
            }
            case 2: {
                assist.photoTaker.hide();
                assist.finderView.frameImage.setImageResource(2131165365);
                assist.finderView.show();
                if (assist.resultListener != null) {
                    PreviewView preview = assist.finderView.previewView;
                    CertifyCameraBinder listener = (CertifyCameraBinder) assist.resultListener;
                    listener.bindPreview(preview);
                }
                break;
            }
            case 3: {
                assist.photoTaker.hide();
                assist.finderView.frameImage.setImageResource(2131165351);
                assist.finderView.show();
                if (assist.resultListener != null) {
                    PreviewView preview = assist.finderView.previewView;
                    CertifyCameraBinder listener = (CertifyCameraBinder) assist.resultListener;
                    listener.bindPreview(preview);
                }
                break;
            }
            case 4: {
                assist.photoTaker.hide();
                assist.finderView.frameImage.setImageResource(2131165367);
                assist.finderView.show();
                if (assist.resultListener != null) {
                    PreviewView preview = assist.finderView.previewView;
                    CertifyCameraBinder listener = (CertifyCameraBinder) assist.resultListener;
                    listener.bindPreview(preview);
                }
                break;
            }
            case 5: {
                assist.photoTaker.hide();
                assist.finderView.frameImage.setImageResource(2131165355);
                assist.finderView.show();
                if (assist.resultListener != null) {
                    PreviewView preview = assist.finderView.previewView;
                    CertifyCameraBinder listener = (CertifyCameraBinder) assist.resultListener;
                    listener.bindPreview(preview);
                }
                break;
            }
            case 6: {
                assist.photoTaker.hide();
                assist.finderView.frameImage.setImageResource(2131165335);
                // Cases 1 to 5 leave hintText untouched, so the hint keeps whatever text it last
                // had; this case and the default set it and stretch it to match its parent.
                assist.finderView.hintText
                        .setText2("请将车辆置于轮廓中，保持画面清晰")
                        .matchParent();
                assist.finderView.show();
                if (assist.resultListener != null) {
                    PreviewView preview = assist.finderView.previewView;
                    CertifyCameraBinder listener = (CertifyCameraBinder) assist.resultListener;
                    listener.bindPreview(preview);
                }
                break;
            }
            // The default catches every mode above 6 as well as negative ones, and differs from
            // case 6 only in the frame picture.
            default: {
                assist.photoTaker.hide();
                assist.finderView.frameImage.setImageResource(2131165333);
                assist.finderView.hintText
                        .setText2("请将车辆置于轮廓中，保持画面清晰")
                        .matchParent();
                assist.finderView.show();
                if (assist.resultListener != null) {
                    PreviewView preview = assist.finderView.previewView;
                    CertifyCameraBinder listener = (CertifyCameraBinder) assist.resultListener;
                    listener.bindPreview(preview);
                }
                break;
            }
        }
    }
}
