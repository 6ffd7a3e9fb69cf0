package com.obvanex.carpool.app;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obvanex.carpool.service.RecordAudioService;
import com.obvanex.carpool.service.ReportLocationService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MessageNotificationQueue;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UNotificationItem;

import api.ApiClient;
import app.CrashReportHandler;
import app.GlobalState;
import app.NotificationClickHandler;
import app.NotificationHandler;
import app.PreferenceStore;
import app.TextFormatter;
import app.activity.base.BaseActivity;
import app.base.BaseApplication;
import app.util.stack.FileLogger;

import java.io.File;
import java.util.ArrayList;

/**
 * The application: builds the shared objects every page and service reaches through it.
 * Several fields hold the same object under the names the callers use.
 */
public class CarpoolApp extends BaseApplication {
    /** Set in onCreate, before any page or service runs. */
    public static CarpoolApp instance;

    /** SharedPreferences store; the other names are the same object. */
    public PreferenceStore preferences, preferenceStore, storage, dataStore, identity, session, settings;
    /** File log; fileLogger is the same object. */
    public FileLogger logger, fileLogger;
    /** Display texts; the other names are the same object. */
    public TextFormatter formatter, textFormatter, timeFormatter, orderFormat, orderFormatter, utils;
    /** API holder; api and services are the same object. */
    public ApiClient apiClient, api, services;
    /** Named files of the app; files and fileStore are the same object. */
    public Files fileManager, files, fileStore;
    public Network network;
    public Config config;
    /** The page in the foreground, or null. */
    public BaseActivity currentActivity;
    /** Set once the work that needs the privacy consent has run. */
    public boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = preferenceStore = storage = dataStore = identity = session = settings =
                new PreferenceStore(this);
        PreferenceStore.instance = preferences;
        logger = fileLogger = new FileLogger(this);
        formatter = textFormatter = timeFormatter = orderFormat = orderFormatter = utils =
                new TextFormatter();
        TextFormatter.instance = formatter;
        fileManager = files = fileStore = new Files(this);
        network = new Network(this);
        config = new Config();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler());
        GlobalState.history = new ArrayList<>();
        GlobalState.versionInfo = formatter.getVersionInfo();
        apiClient = api = services = ApiClient.getInstance(this);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        ensureInitialized();
    }

    /**
     * Runs the start work that needs the privacy consent: the push message and tap handlers, the
     * push registration (its device token is kept for init and login), and the notification
     * channels used by push messages and the foreground services.
     */
    public void initialize() {
        initialized = true;
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new NotificationHandler(this));
        pushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                preferences.editor.putString("upush_device_token", deviceToken);
                preferences.editor.commit();
            }

            @Override
            public void onFailure(String code, String message) {
                // no token: init and login send the last one kept, or none
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(
                    "upush_default", "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel(
                    "NOTIFICATION_CHANNEL_ID_FOREGROUND", "后台服务", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Initializes once the privacy policy was agreed to (a device name is stored then).
     */
    public void ensureInitialized() {
        if (!initialized && !TextUtils.isEmpty(preferences.getDeviceName())) {
            initialize();
        }
    }

    public String logTagFor(String name) {
        return "carpool." + name;
    }

    /** Same as logTagFor. */
    public String getLogTag(String name) {
        return logTagFor(name);
    }

    /** Same as logTagFor. */
    public String makeTag(String name) {
        return logTagFor(name);
    }

    /** Same as logTagFor. */
    public String createLogTag(String name) {
        return logTagFor(name);
    }

    /** Same as logTagFor. */
    public String tag(String name) {
        return logTagFor(name);
    }

    /**
     * Logs a message with its code; errors and above go to the error log.
     */
    public void log(int priority, String tag, int code, String message) {
        logger.log(priority, tag, code, message);
    }

    /** Same as log. */
    public void writeLog(int priority, String tag, int code, String message) {
        log(priority, tag, code, message);
    }

    /** True when this build talks to the test backend. */
    public boolean isTestEnvironment() {
        return false;
    }

    /** True after the debug passcode was entered, until the diagnose panel is closed. */
    public boolean isDebug() {
        return GlobalState.debugMode;
    }

    /** Same as isDebug. */
    public boolean isDebugMode() {
        return isDebug();
    }

    /** Same as isDebug: debug users may switch the pickup order mode and see debug texts. */
    public boolean isDriverMode() {
        return isDebug();
    }

    /** The running app is never a layout preview; only previews show sample content. */
    public boolean isPreviewMode() {
        return false;
    }

    /** Drops the stored login after the server rejected it (HTTP 401). */
    public void clearSession() {
        preferences.setUserToken("");
        GlobalState.user = null;
    }

    /** Drops the cached user, order and route, so the next home page loads them again. */
    public void refresh() {
        GlobalState.user = null;
        GlobalState.order = null;
        GlobalState.route = null;
    }

    /** Removes the notifications shown for an order (the push SDK keeps each with its message). */
    public void cancelOrderNotification(String orderId) {
        for (UNotificationItem item : MessageNotificationQueue.getInstance().getQueue()) {
            if (orderId.equals(item.message.extra.get("order_id"))) {
                NotificationManagerCompat.from(this).cancel(item.id);
            }
        }
    }

    /** Starts recording the trip audio of an order as the current user. */
    public void startRecording(Context context, String orderId) {
        Intent intent = new Intent(context, RecordAudioService.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        intent.putExtra("EXTRA_USER_ID", GlobalState.user == null ? null : GlobalState.user.id);
        ContextCompat.startForegroundService(context, intent);
    }

    public void stopRecording(String orderId) {
        Intent intent = new Intent(this, RecordAudioService.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        stopService(intent);
    }

    /** Starts reporting the location during an order. */
    public void trackOrder(String orderId) {
        startOrderTrack(this, orderId);
    }

    public void startOrderTrack(Context context, String orderId) {
        Intent intent = new Intent(context, ReportLocationService.class);
        intent.putExtra("EXTRA_ORDER_ID", orderId);
        context.startService(intent);
    }

    /**
     * Clears what is shown for an order's tracking (its notification). Reporting is stopped by the
     * callers themselves (stopService): the driver's on-board stage starts it, then clears.
     */
    public void clearOrder(String orderId) {
        clearOrderTrack(orderId);
    }

    public void clearOrderTrack(String orderId) {
        cancelOrderNotification(orderId);
    }

    /**
     * Files the app keeps under fixed names (certify photos, audio segments) in the external
     * cache dir.
     */
    public static final class Files {
        public final Context context;

        public Files(Context context) {
            this.context = context;
        }

        public File getFile(String name) {
            return new File(context.getExternalCacheDir(), name);
        }

        /** The file, or null when it does not exist. */
        public File findFile(String name) {
            File file = getFile(name);
            return file.exists() ? file : null;
        }

        /** The photo of a certify capture mode; the mode is the photo's file name. */
        public File getPhotoFile(String mode) {
            return getFile(mode);
        }
    }

    /** Network state. */
    public static final class Network {
        public final Context context;

        public Network(Context context) {
            this.context = context;
        }

        public boolean isConnected() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    /** Build facts shown in debug mode. */
    public static final class Config {
        public final int versionCode = 19;
        public final String versionName = "0.3.3";
        public final String channel = "vivo";

        public String getDebugInfo() {
            ApiClient client = ApiClient.instance;
            return "release_" + versionCode + "_" + versionName + "_" + channel
                    + "\n" + (client == null ? "" : client.baseUrl);
        }
    }

    /** Keeps currentActivity on the page in the foreground. */
    public final class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof BaseActivity) {
                currentActivity = (BaseActivity) activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
