package com.obvanex.carpool.stubs.microphone;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stands in for the phone's microphone behind MediaRecorder (Robolectric's ShadowMediaRecorder,
 * which it extends, keeps the recorder's state but writes nothing): stop() writes the file the
 * recorder was given, an AMR file of silence as long as the recording ran (one empty 20 ms frame
 * each).
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophoneRecorder extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (OutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            for (long frame = 0; frame < (SystemClock.uptimeMillis() - startedAt) / 20; frame++) {
                out.write(0x7C);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
