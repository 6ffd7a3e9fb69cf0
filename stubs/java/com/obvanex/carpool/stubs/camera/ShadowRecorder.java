package com.obvanex.carpool.stubs.camera;

import android.net.Uri;
import android.os.SystemClock;

import androidx.camera.video.AudioStats;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.OutputResults;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.RecordingStats;
import androidx.camera.video.VideoRecordEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the camera's video recording behind CameraX's Recorder: a recording started into a
 * file reports its start, and when it is stopped the file holds a plain MP4 header (no frames) and
 * the end is reported with the recorded time, on the app's executor, as CameraX does.
 */
@Implements(value = Recorder.class, isInAndroidSdk = false)
public class ShadowRecorder {
    private final Map<Recording, PendingRecording> running = new HashMap<>();
    private final Map<Recording, Long> startedAt = new HashMap<>();
    private long nextId;

    @Implementation
    protected Recording start(PendingRecording pending) {
        Recording recording = ReflectionHelpers.callStaticMethod(Recording.class, "from",
                ClassParameter.from(PendingRecording.class, pending), ClassParameter.from(long.class, ++nextId));
        running.put(recording, pending);
        startedAt.put(recording, SystemClock.uptimeMillis());
        VideoRecordEvent start = ReflectionHelpers.callStaticMethod(VideoRecordEvent.class, "start",
                ClassParameter.from(androidx.camera.video.OutputOptions.class, pending.getOutputOptions()),
                ClassParameter.from(RecordingStats.class, stats(0, 0)));
        pending.getListenerExecutor().execute(() -> pending.getEventListener().accept(start));
        return recording;
    }

    @Implementation
    protected void stop(Recording recording, int error, Throwable cause) {
        PendingRecording pending = running.remove(recording);
        if (pending == null) {
            return;
        }
        File file = ((FileOutputOptions) pending.getOutputOptions()).getFile();
        byte[] header = "\0\0\0\u0018ftypisom\0\0\0\0isommp41".getBytes(StandardCharsets.ISO_8859_1);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long nanos = (SystemClock.uptimeMillis() - startedAt.remove(recording)) * 1_000_000L;
        VideoRecordEvent end = ReflectionHelpers.callStaticMethod(VideoRecordEvent.class, "finalize",
                ClassParameter.from(androidx.camera.video.OutputOptions.class, pending.getOutputOptions()),
                ClassParameter.from(RecordingStats.class, stats(nanos, header.length)),
                ClassParameter.from(OutputResults.class, ReflectionHelpers.callStaticMethod(OutputResults.class, "of",
                        ClassParameter.from(Uri.class, Uri.fromFile(file)))));
        pending.getListenerExecutor().execute(() -> pending.getEventListener().accept(end));
    }

    private static RecordingStats stats(long nanos, long bytes) {
        AudioStats audio = ReflectionHelpers.callStaticMethod(AudioStats.class, "of",
                ClassParameter.from(int.class, AudioStats.AUDIO_STATE_ACTIVE), ClassParameter.from(Throwable.class, null),
                ClassParameter.from(double.class, 0.0), ClassParameter.from(long.class, 0L));
        return ReflectionHelpers.callStaticMethod(RecordingStats.class, "of",
                ClassParameter.from(long.class, nanos), ClassParameter.from(long.class, bytes),
                ClassParameter.from(AudioStats.class, audio));
    }
}
