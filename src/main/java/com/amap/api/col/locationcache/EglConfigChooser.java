/*
 * Serves as the EGL config chooser for both GLSurfaceView and GLTextureView, using the usual
 * two-step eglGetConfigs query: first the count, then the array, returning its first entry with no
 * attribute matching.
 */
package com.amap.api.col.locationcache;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser, GLTextureView.EglChooserSpec {

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // takes the first configuration the display reports
        int[] numConfig = new int[1];
        // A null array with size 0 asks only for the number of configs, which lands in
        // numConfig[0].
        if (!egl.eglGetConfigs(display, null, 0, numConfig)) {
            throw new IllegalArgumentException("eglGetConfigs failed");
        }
        int numConfigs = numConfig[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs available");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglGetConfigs(display, configs, numConfigs, numConfig)) {
            throw new IllegalArgumentException("eglGetConfigs#2 failed");
        }
        return configs[0];
    }
}
