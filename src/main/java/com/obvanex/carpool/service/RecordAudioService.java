package com.obvanex.carpool.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.obvanex.carpool.activity.security.AutoRecordAudioActivity;
import com.obvanex.carpool.app.CarpoolApp;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import api.ApiClient;
import upload.UploadCallback;
import util.DateUtil;

/**
 * Records trip audio in one-minute AMR segments while running as a foreground service, and uploads
 * each finished segment tagged with its order id and start time.
 */
public class RecordAudioService extends Service {

    public MediaRecorder recorder;
    public Timer timer;
    public String fileName;
    public CarpoolApp app;
    public ApiClient repository;
    public String tag;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        app = (CarpoolApp) getApplication();
        repository = ApiClient.getInstance(app);
        tag = app.makeTag(getClass().getSimpleName());
        super.onCreate();
    }

    /**
     * Builds the recording file name in the form {@code orderId_userId_time}.
     */
    public final String buildFileName(String orderId, String userId, long time) {
        return orderId + "_" + userId + "_" + time;
    }

    /**
     * A new recorder is created for every segment. If setup or prepare() throws, the recorder is
     * released and the timer is cancelled, so no further segments are attempted, and false is
     * returned.
     */
    public final boolean startRecording(String fileName) {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(app.fileStore.getFile(fileName).getPath());
            recorder.prepare();
        } catch (Exception e) {
            app.writeLog(Log.ERROR, tag, 0, e.getMessage());
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            return false;
        }
        // start() is reached only after prepare() has succeeded.
        recorder.start();
        return true;
    }

    /**
     * Does nothing when no recorder is active. The segment timer keeps running, so the next
     * segment still starts; onDestroy cancels the timer.
     */
    public final void stopRecording() {
        if (recorder == null) {
            return;
        }

        // stop() must come before release(). After release() the recorder cannot be used, so the
        // field is cleared.
        recorder.stop();

        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        stopRecording();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        app.fileStore.getFile(fileName).exists();

        super.onDestroy();
    }

    public static final int DEFAULT_INT = 0;

    /**
     * Both ids must be non-empty. Otherwise the service returns without going foreground or
     * recording. START_NOT_STICKY means the service is not recreated after the process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String orderId = intent.getStringExtra("EXTRA_ORDER_ID");
        final String userId = intent.getStringExtra("EXTRA_USER_ID");
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(userId)) {
            app.logger.log(tag, "empty order id or user id");
            return START_NOT_STICKY;
        }

        NotificationManagerCompat.from(this);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(RecordAudioService.this, "NOTIFICATION_CHANNEL_ID_FOREGROUND");
        nb.setSmallIcon(2131492888);
        nb.setContentTitle("录音中");
        nb.setContentText("为保证司乘安全，行程录音中...");
        Intent notificationIntent = new Intent(RecordAudioService.this,
                AutoRecordAudioActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(RecordAudioService.this, DEFAULT_INT,
                notificationIntent, DEFAULT_INT);
        nb.setContentIntent(pi);
        // The foreground notification is posted before the microphone is opened, so recording
        // never runs without the ongoing notice.
        startForeground(110, nb.build());
        final Calendar calendar = Calendar.getInstance();
        // The segment name carries the start time in milliseconds. For example, order 12 and user
        // 7 give "12_7_<millis>".
        fileName = buildFileName(orderId, userId, calendar.getTimeInMillis());
        if (!startRecording(fileName)) {
            return START_NOT_STICKY;
        }

        // Every minute the current segment is closed, uploaded and a new one is started
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                stopRecording();

                // When offline, this tick uploads nothing and also starts no new segment.
                if (!app.network.isConnected()) {
                    return;
                }

                final File file = RecordAudioService.this.app.fileStore.getFile(fileName);
                if (file.exists()) {
                    // calendar holds the current segment's start time. It advances one minute per
                    // tick, so segment n reports the service start plus n-1 minutes.
                    final Date startAt = calendar.getTime();
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    boolean built;
                    try {
                        RequestBody audioBody = RequestBody.create(file, MediaType.parse("audio/amr"));
                        builder.addFormDataPart("audio", file.getName(), audioBody);
                        builder.addFormDataPart("order_id", orderId);
                        builder.addFormDataPart("start_at", DateUtil.format(startAt, "yyyy-MM-dd HH:mm:ss"));
                        built = true;
                    } catch (Exception e) {
                        Log.d(tag, e.getMessage());
                        built = false;
                    }
                    // The upload runs only when the multipart body was built without an exception.
                    // UploadCallback receives the file it concerns.
                    if (built) {
                        RecordAudioService.this.repository.authService.uploadAudio(builder.build())
                                .enqueue(new UploadCallback(
                                        RecordAudioService.this,
                                        RecordAudioService.this,
                                        file));
                    }
                }

                // The next name comes from the advanced calendar, not the wall clock, so segment
                // names are spaced exactly one minute apart.
                calendar.add(Calendar.MINUTE, 1);
                fileName = buildFileName(orderId, userId, calendar.getTimeInMillis());
                startRecording(fileName);
            }
        }, 60000L, 60000L);

        return START_NOT_STICKY;
    }

}
