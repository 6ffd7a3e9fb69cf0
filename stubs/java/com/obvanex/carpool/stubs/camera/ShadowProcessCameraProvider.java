package com.obvanex.carpool.stubs.camera;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's cameras behind CameraX's ProcessCameraProvider: Robolectric has none,
 * so this phone has a front and a back camera, and binding keeps the use cases bound to them until
 * they are unbound. The pictures and videos come from ShadowImageCapture and ShadowRecorder.
 */
@Implements(value = ProcessCameraProvider.class, isInAndroidSdk = false)
public class ShadowProcessCameraProvider {
    private final Set<UseCase> bound = new HashSet<>();

    @Implementation
    protected boolean hasCamera(CameraSelector selector) {
        return selector == CameraSelector.DEFAULT_BACK_CAMERA || selector == CameraSelector.DEFAULT_FRONT_CAMERA;
    }

    @Implementation
    protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        bound.addAll(Arrays.asList(useCases));
        return null;
    }

    @Implementation
    protected boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    @Implementation
    protected void unbind(UseCase... useCases) {
        bound.removeAll(Arrays.asList(useCases));
    }

    @Implementation
    protected void unbindAll() {
        bound.clear();
    }
}
