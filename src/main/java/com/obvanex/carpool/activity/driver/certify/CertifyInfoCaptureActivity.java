/*
 * Hosts the camera step that photographs one certification document or car view, chosen by the
 * "EXTRA_MODE" intent extra. onCreate wires three listeners into the capture widget, picks the
 * output photo file for the mode, and works out whether the screen is nearer 4:3 or 16:9. It then
 * asks for the camera permission, and the callback passes the result to showCaptureStep.
 * showCaptureStep either shows the blocking overlay or opens the guide dialog for the mode.
 * bindCamera attaches a back-camera preview and an ImageCapture at that aspect ratio, storing the
 * capture use case on the activity.
 */
package com.obvanex.carpool.activity.driver.certify;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.camera.core.Preview;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.BaseActivity;
import app.certify.CertifyCameraBinder;
import guide.GuideClickListener;
import guide.PhotoGuideDialog;
import app.ui.builders.ViewStyler;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.driver.certify.widget.CertifyPhotoTakeAssist;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.common.util.concurrent.ListenableFuture;

public class CertifyInfoCaptureActivity extends BaseActivity {

    /**
     * Seeds the mode index, but every branch of the first switch in showCaptureStep reassigns it,
     * including the default branch.
     */
    public static final int INITIAL_INDEX = 0;

    /** The code the callbacks read before they run; nothing depends on its value. */
    public static final int RESULT_NONE = 0;

    /**
     * Reference ratios, long side over short side, that the screen's ratio is measured against in
     * onCreate.
     */
    private static final double FOUR_BY_THREE = 4.0 / 3.0;
    private static final double SIXTEEN_BY_NINE = 16.0 / 9.0;

    // Screen aspect ratio: 4:3 or 16:9
    public int aspectRatio;
    /**
     * Made visible by showCaptureStep when the camera permission was not granted.
     */
    public ConstraintLayout overlayLayout;
    /**
     * Read from the "EXTRA_MODE" extra; it picks both the output file and the guide shown;
     * showCaptureStep throws NullPointerException if it is missing.
     */
    public String captureMode;
    public File outputFile;
    /**
     * Single worker thread, shut down in onDestroy.
     */
    public ExecutorService cameraExecutor;
    public CertifyPhotoTakeAssist photoTakeAssist;
    /**
     * Replaced with a freshly built use case on each bindCamera call.
     */
    public ImageCapture imageCapture;
    public final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the inflated views pick up its
        // attributes.
        super.setTheme(2131755430);
        this.setContentView(2131427363);
        this.photoTakeAssist = findViewById(R.id.photo_take_assist);
        // All three listeners are the same binder type over this activity, told apart only by the
        // second argument, 0, 1 or 2.
        this.photoTakeAssist.resultListener = new CertifyCameraBinder(this, 0);
        this.photoTakeAssist.stateListener = new CertifyCameraBinder(this, 1);
        this.photoTakeAssist.photoListener = new CertifyCameraBinder(this, 2);
        this.overlayLayout = findViewById(R.id.clCameraOver);
        this.cameraExecutor = Executors.newSingleThreadExecutor();
        this.captureMode = getIntent().getStringExtra("EXTRA_MODE");
        // The photo file is resolved from the mode, so each document type gets its own file.
        this.outputFile = BaseActivity.app.files.getPhotoFile(this.captureMode);
        int width = ViewStyler.screenWidth(this);
        int height = ViewStyler.screenHeight(this);
        // Long side over short side, so orientation does not matter: 1080x2340 gives about 2.17,
        // which is 0.83 from 4:3 but 0.39 from 16:9, so aspectRatio becomes 1; 1536x2048 gives
        // exactly 1.33 and stays 0.
        double ratio = (double) Math.max(width, height) / Math.min(width, height);
        this.aspectRatio = 0;
        // The comparison is strict, so a screen exactly between both ratios keeps 0, the 4:3
        // choice.
        if (Math.abs(ratio - FOUR_BY_THREE) > Math.abs(ratio - SIXTEEN_BY_NINE))
            this.aspectRatio = 1;
        this.requestPermissionsWithCallback(this.requiredPermissions, new BaseActivity.PermissionCallback() {
            @Override
            public void onPermissionsResult(List<String> remainingPermissions) {
                // An empty list of remaining permissions means the camera permission was granted.
                showCaptureStep(CertifyInfoCaptureActivity.this, remainingPermissions.size() == 0);
            }
        });
    }

    /**
     * Returns early with only the overlay shown when the camera is unavailable. Otherwise it maps
     * the mode to an index from 0 to 6, fills the shared guide dialog with that case's title, text
     * and image, and attaches a GuideClickListener whose code differs per case. An unrecognised
     * mode maps to -1 and returns without touching the dialog or refreshing the widget.
     */
    public static void showCaptureStep(CertifyInfoCaptureActivity activity, boolean available) {
        if (!available) {
            activity.overlayLayout.setVisibility(View.VISIBLE);
            return;
        }
        int index = INITIAL_INDEX;
        switch (Objects.requireNonNull(activity.captureMode)) {
            case "FILE_NAME_CAR_FRONT" -> index = 0;
            case "FILE_NAME_DRIVER_LICENSE_FRONT" -> index = 1;
            case "FILE_NAME_ID_CARD_BACK" -> index = 2;
            case "FILE_NAME_VEHICLE_LICENSE" -> index = 3;
            case "FILE_NAME_CAR_BACK" -> index = 4;
            case "FILE_NAME_ID_CARD_FRONT" -> index = 5;
            case "FILE_NAME_DRIVER_LICENSE_BACK" -> index = 6;
            default -> index = -1;
        }
        CertifyPhotoTakeAssist assist = activity.photoTakeAssist;
        switch (index) {
            // The two car-photo cases, 0 and 4, give their guide text inline and set the confirm
            // listener before showing the dialog; the document cases reuse one string resource and
            // show the dialog first.
            case 0 -> {
                PhotoGuideDialog guide = assist.guideDialog;
                guide.titleView.text("\u8f66\u8f86\u5de6\u524d\u65b9\u7167\u7247");
                guide.contentView.text("1\u3001\u8bf7\u6309\u793a\u610f\u65b9\u5f0f\u62cd\u6444\u5b9e\u8f66\u7167\u7247\uff1b\n2\u3001\u4f7f\u7528\u6a2a\u5c4f\u62cd\u6444\uff0c\u4fdd\u8bc1\u8f66\u8f86\u65e0\u906e\u6321\uff1b\n3\u3001\u7167\u7247\u9700\u6e05\u6670\u6613\u8bc6\u522b\uff0c\u7ffb\u62cd\u6216\u4fee\u6539\u7167\u7247\u5c06\u65e0\u6cd5\u901a\u8fc7\u5ba1\u6838\u3002");
                guide.imageView.setImageResource(2131165335);
                // Case 0 passes code 6 to GuideClickListener and case 4 passes 7; the document
                // cases use 1 to 5.
                guide.confirmButton.onClick(new GuideClickListener(assist, 6));
                guide.show();
            }
            case 1 -> {
                PhotoGuideDialog guide = assist.guideDialog;
                guide.titleView.text("\u9a7e\u9a76\u8bc1\u7167\u7247\u300c\u9ed1\u672c\u300d");
                guide.contentView.text(guide.context.getString(2131689667));
                guide.imageView.setImageResource(2131165356);
                assist.guideDialog.show();
                assist.guideDialog.confirmButton.onClick(new GuideClickListener(assist, 5));
            }
            case 2 -> {
                PhotoGuideDialog guide = assist.guideDialog;
                guide.titleView.text("\u8eab\u4efd\u8bc1\u56fd\u5fbd\u9762");
                guide.contentView.text(guide.context.getString(2131689667));
                guide.imageView.setImageResource(2131165366);
                assist.guideDialog.show();
                assist.guideDialog.confirmButton.onClick(new GuideClickListener(assist, 2));
            }
            case 3 -> {
                PhotoGuideDialog guide = assist.guideDialog;
                guide.titleView.text("\u884c\u9a76\u8bc1\u7167\u7247\u300c\u84dd\u672c\u300d");
                guide.contentView.text(guide.context.getString(2131689667));
                guide.imageView.setImageResource(2131165430);
                assist.guideDialog.show();
                assist.guideDialog.confirmButton.onClick(new GuideClickListener(assist, 1));
            }
            case 4 -> {
                PhotoGuideDialog guide = assist.guideDialog;
                guide.titleView.text("\u8f66\u8f86\u53f3\u540e\u65b9\u7167\u7247");
                guide.contentView.text("1\u3001\u8bf7\u6309\u793a\u610f\u65b9\u5f0f\u62cd\u6444\u5b9e\u8f66\u7167\u7247\uff08\u9700\u6253\u5f00\u53f3\u540e\u95e8\uff09\uff1b\n2\u3001\u4f7f\u7528\u6a2a\u5c4f\u62cd\u6444\uff0c\u4fdd\u8bc1\u8f66\u8f86\u65e0\u906e\u6321\uff1b\n3\u3001\u7167\u7247\u9700\u6e05\u6670\u6613\u8bc6\u522b\uff0c\u7ffb\u62cd\u6216\u4fee\u6539\u7167\u7247\u5c06\u65e0\u6cd5\u901a\u8fc7\u5ba1\u6838\u3002");
                guide.imageView.setImageResource(2131165333);
                guide.confirmButton.onClick(new GuideClickListener(assist, 7));
                guide.show();
            }
            case 5 -> {
                PhotoGuideDialog guide = assist.guideDialog;
                guide.titleView.text("\u8eab\u4efd\u8bc1\u4eba\u50cf\u9762");
                guide.contentView.text(guide.context.getString(2131689667));
                guide.imageView.setImageResource(2131165369);
                assist.guideDialog.show();
                assist.guideDialog.confirmButton.onClick(new GuideClickListener(assist, 4));
            }
            case 6 -> {
                PhotoGuideDialog guide = assist.guideDialog;
                guide.titleView.text("\u9a7e\u9a76\u8bc1\u526f\u9875\u7167\u7247");
                guide.contentView.text(guide.context.getString(2131689667));
                guide.imageView.setImageResource(2131165352);
                assist.guideDialog.show();
                assist.guideDialog.confirmButton.onClick(new GuideClickListener(assist, 3));
            }
            default -> {
                return;
            }
        }
        // Reached only after one of the seven known modes has filled and shown the guide.
        assist.refreshViews();
    }

    /**
     * Throws what listenableFuture.get() throws, ExecutionException or InterruptedException, to
     * the caller.
     */
    public static void bindCamera(CertifyInfoCaptureActivity activity, ListenableFuture<ProcessCameraProvider> listenableFuture, PreviewView viewFinder) throws ExecutionException, InterruptedException {
        // Lock the orientation
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // get() blocks the calling thread until the camera provider is ready.
        ProcessCameraProvider cameraProvider = (ProcessCameraProvider) listenableFuture.get();
        // Preview
        Preview.Builder photoBuilder = new Preview.Builder();
        // 0 and 1 match CameraX's AspectRatio.RATIO_4_3 and RATIO_16_9, so the preview follows the
        // ratio chosen in onCreate.
        photoBuilder.setTargetAspectRatio(activity.aspectRatio);
        Preview preview = photoBuilder.build();
        // Camera selector
        CameraSelector backCameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
        // ImageCapture
        ImageCapture.Builder captureBuilder = new ImageCapture.Builder();
        // The capture uses the same ratio as the preview, so the saved photo frames the same area
        // the user sees.
        captureBuilder.setTargetAspectRatio(activity.aspectRatio);
        // Favours a shorter shutter delay over image quality.
        captureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
        activity.imageCapture = captureBuilder.build();
        // Unbind use cases before rebinding
        cameraProvider.unbindAll();
        // Bind use cases to camera
        cameraProvider.bindToLifecycle(activity, backCameraSelector, preview, activity.imageCapture);
        // The surface provider is set after binding, and the viewfinder then receives the preview
        // frames.
        preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the worker from taking new tasks once the activity is destroyed; tasks already
        // submitted still run.
        this.cameraExecutor.shutdown();
    }
}
