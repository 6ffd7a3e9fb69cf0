package app.activity.base;

import android.os.Bundle;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.n_2;
import androidx.camera.core.r_2;

import java.util.concurrent.Executor;

import r.l_2;
import r.v_2;

import s.a1_2;
import s.d1_2;

/**
 * Holds the CameraX state shared with CameraStarter, which fills these fields once permissions are
 * granted.
 */
public abstract class CameraActivity extends BaseActivity implements v_2.b_2 {

    public int aspectRatio;

    public Executor executor;

    public androidx.camera.lifecycle.b_2 cameraProvider;

    public l_2 cameraSelector;

    public r_2 preview;

    public n_2 imageCapture;

    public androidx.camera.core.e_2 analysis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public v_2 getCameraXConfig() {
        a1_2 options;
        new v_2.a_2(options = a1_2.B(Camera2Config.a()));
        return new v_2(d1_2.z(options));
    }

    // Receives the result of setting up the camera.
    public interface ResultCallback {
    }

}
