package app.activity.base;

import android.os.Bundle;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;

import java.util.concurrent.Executor;


/**
 * Holds the CameraX state shared with CameraStarter, which fills these fields once permissions are
 * granted.
 */
public abstract class CameraActivity extends BaseActivity implements CameraXConfig.Provider {

    public int aspectRatio;

    public Executor executor;

    public ProcessCameraProvider cameraProvider;

    public CameraSelector cameraSelector;

    public VideoCapture<Recorder> videoCapture;

    public Preview preview;

    public ImageCapture imageCapture;

    /** The video being recorded, stopped after five seconds. */
    public Recording recording;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        return CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig()).build();
    }

    // Receives the result of setting up the camera.
    public interface ResultCallback {
        void onRecordResult(int result);
    }

}
