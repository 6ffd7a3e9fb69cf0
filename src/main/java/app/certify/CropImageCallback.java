/*
 * Crops a saved capture to the on-screen finder rectangle and shows the result for confirmation.
 * When CameraX reports the image saved, onImageSaved decodes the activity's outputFile at reduced
 * size and scales the finder's screen position and size into bitmap coordinates. It writes the
 * crop as JPEG beside the file and renames it over outputFile. It then switches to the UI thread
 * to load that file into the confirm view, hide the finder and show the button bar.
 */
package app.certify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import app.ui.builders.ViewStyler;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.obvanex.carpool.activity.driver.certify.CertifyInfoCaptureActivity;
import com.obvanex.carpool.activity.driver.certify.widget.CertifyPhotoTakeAssist;
import com.obvanex.carpool.common.widget.base.SlimImageView;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageCallback implements ImageCapture.OnImageSavedCallback {
    public final CertifyInfoCaptureActivity activity;

    public CropImageCallback(CertifyInfoCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults image) {
        CertifyInfoCaptureActivity activity = this.activity;
        ImageView finderView = activity.photoTakeAssist.getFinderImage();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of each dimension, so a 4000x3000 capture becomes
        // about 1000x750 pixels.
        opts.inSampleSize = 4;
        Bitmap photo = BitmapFactory.decodeFile(activity.outputFile.getPath(), opts);
        // Crop
        float bmpWidth = photo.getWidth();
        float bmpHeight = photo.getHeight();
        // Screen size stands in for the preview size, so the mapping holds only when the preview
        // spans the full screen in both axes.
        float prevWidth = activity.getScreenWidth();
        float prevHeight = activity.getScreenHeight();
        // The horizontal offset is a fixed 110 dp, while the vertical offset comes from the finder
        // view's y position.
        float prevOffsetX = ViewStyler.dpToPx(activity.getBaseContext(), 110);
        float prevOffsetY = finderView.getY();
        float rectWidth = finderView.getWidth();
        float rectHeight = finderView.getHeight();
        // Transform to coordinates on photo
        float photoOffsetX = (int) (prevOffsetX * (bmpWidth / prevWidth));
        float photoOffsetY = (int) (prevOffsetY * (bmpHeight / prevHeight));
        float photoWidth = (int) (rectWidth * (bmpWidth / prevWidth));
        float photoHeight = (int) (rectHeight * (bmpHeight / prevHeight));

        // createBitmap throws IllegalArgumentException if the scaled rectangle runs past the
        // bitmap edges or has zero width or height.
        Bitmap cropped = Bitmap.createBitmap(photo,
                (int) photoOffsetX,
                (int) photoOffsetY,
                (int) photoWidth,
                (int) photoHeight);
        File cropFile = new File(activity.outputFile.getPath() + ".crop");
        try {
            FileOutputStream fos = new FileOutputStream(cropFile);
            // If this write fails, the error is only logged, and the rename below still runs.
            cropped.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e(activity.logTag, e.getMessage());
        }
        activity.outputFile.deleteOnExit();
        // The rename puts the crop at outputFile's path, so the UI step below reads the cropped
        // image under the original name.
        cropFile.renameTo(activity.outputFile);

        // The saved callback can arrive on a background executor, while the view updates must
        // happen on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CertifyInfoCaptureActivity activity = CropImageCallback.this.activity;
                CertifyPhotoTakeAssist assist = activity.photoTakeAssist;
                // This decode uses no sample size, because the cropped file is already small.
                Bitmap bmp = BitmapFactory.decodeFile(activity.outputFile.getPath());
                SlimImageView imageView = assist.confirmView.photoView;
                imageView.setImageBitmap(bmp);
                imageView.setAdjustViewBounds(true);
                // FIT_XY stretches the bitmap to fill the view bounds without keeping its aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                assist.finderView.hide();
                assist.confirmView.buttonBar.show();
            }
        });
    }

    @Override
    public void onError(ImageCaptureException e) {
    }
}
