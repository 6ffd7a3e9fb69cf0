package task;

import app.activity.base.CameraActivity;

/**
 * Runs after the real-person video has recorded five seconds and stops the recording; the
 * recording's finalize event then takes the photo.
 */
public final class DelayedRunnable implements Runnable {
    public final CameraActivity activity;

    public DelayedRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.recording != null) {
            activity.recording.stop();
            activity.recording = null;
        }
    }
}
