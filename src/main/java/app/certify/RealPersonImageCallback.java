/*
 * Runs after CameraX has saved the real-person still photo. It recompresses the photo, then
 * uploads it together with any recorded video in one multipart request. The image is decoded at a
 * quarter of its size, written as JPEG to a .tmp sibling and renamed over the original file; if
 * that write fails, the original file stays. The request body is built from files looked up by
 * name in the application's file store, and the response goes to RealPersonCertifySuccessCallback.
 */
package app.certify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import app.activity.base.BaseActivity;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.obvanex.carpool.activity.driver.certify.RealPersonCertifyActivity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

import util.MainThread;

public class RealPersonImageCallback implements ImageCapture.OnImageSavedCallback {
    public final RealPersonCertifyActivity activity;
    public final File imageFile;

    public RealPersonImageCallback(RealPersonCertifyActivity activity, File imageFile) {
        this.activity = activity;
        this.imageFile = imageFile;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults results) {
        RealPersonCertifyActivity activity = this.activity;
        File imageFile = this.imageFile;
        int i = RealPersonCertifyActivity.RESULT_NONE;
        Objects.requireNonNull(activity);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of each dimension, so a 3000x4000 photo becomes
        // about 750x1000 before recompression.
        opts.inSampleSize = 4;
        Bitmap photo = BitmapFactory.decodeFile(imageFile.getPath(), opts);
        File tmp = new File(imageFile.getPath() + ".tmp");
        Log.d(activity.logTag, "before compress size: " + imageFile.length());
        // Breaking out of this labelled block on a failed write skips the rename and the second
        // size log.
        compress:
        {
            try {
                FileOutputStream fos = new FileOutputStream(tmp);
                photo.compress(Bitmap.CompressFormat.JPEG, 85, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // The upload below still runs with the original image
                break compress;
            }
            imageFile.deleteOnExit();
            // The rename swaps the smaller tmp file into the captured file's path.
            tmp.renameTo(imageFile);
            Log.d(activity.logTag, "after compress size: " + imageFile.length());
        }

        Objects.requireNonNull(this.activity);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        File videoFile = BaseActivity.application.files.findFile(
                "FILE_NAME_REAL_PERSON_CERTIFY_VIDEO");
        // A null or absent video leaves out both the video and motions parts.
        if (videoFile != null && videoFile.exists()) {
            RequestBody body = RequestBody.create(videoFile, MediaType.parse("video/mp4"));
            bodyBuilder.addFormDataPart("video", videoFile.getName(), body);
            // The motions field is sent only alongside a video, with the fixed value BLINK.
            bodyBuilder.addFormDataPart("motions", "BLINK");
        }
        File imageFile1 = BaseActivity.application.files.getFile(
                "FILE_NAME_REAL_PERSON_CERTIFY_IMAGE");
        // The photo part is added only when the store returns an existing file.
        if (imageFile1 != null && imageFile1.exists()) {
            RequestBody body = MainThread.toRequestBody(imageFile1);
            bodyBuilder.addFormDataPart("photo", imageFile1.getName(), body);
        }
        // MultipartBody.Builder.build throws IllegalStateException when no part was added, that
        // is, when neither file exists. Otherwise the request is enqueued asynchronously, and the
        // activity serves as both owner and context of the callback.
        BaseActivity.network.service.uploadRealPersonCertify(this.activity.userData.id, bodyBuilder.build())
                .enqueue(new RealPersonCertifySuccessCallback(this.activity, this.activity));
    }

    @Override
    public void onError(ImageCaptureException exception) {
    }
}
