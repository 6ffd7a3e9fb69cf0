/*
 * Runs the in-app update for a version reported by the server: dialogs, downloading the package
 * into the external cache directory and starting its install. downloadApk derives a file name from
 * the download URL. A file already there goes to an MD5 check; otherwise startDownload hands it to
 * a Downloader running on its own thread. The object is also a broadcast receiver, registered at
 * construction for retryAction, and a matching broadcast naming a file inside the cache directory
 * starts that download again. canInstall gates both the download notification and installApk.
 */
package com.obvanex.carpool.activity.launcher.widget;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.obvanex.carpool.activity.launcher.MainActivity;
import com.obvanex.carpool.api.data.Init;
import com.obvanex.carpool.app.CarpoolApp;

import app.cardcheck.Md5Task;
import app.ui.ConfirmDialog;
import download.Downloader;
import notification.NotificationBuilder;
import update.DownloadTaskInfo;
import update.UpdateButtonListener;
import verify.BankCardCallback;

import java.io.File;
import java.io.IOException;

public class SelfUpdate extends BroadcastReceiver {
    private static final int DEFAULT_ICON = 2131492888;
    public final Init.Response.Version version;
    public final Context context;
    /**
     * Passed to the downloader as its network policy when it is 1 or 2; any other value becomes 2.
     */
    public int notifyPriority = 1;
    /**
     * Built from this class's name, so the filter matches only this receiver's own action.
     */
    public final String retryAction;
    /**
     * False by default, which means no download notification and installApk returns without doing
     * anything.
     */
    public boolean canInstall;
    public ConfirmDialog updateDialog;

    public SelfUpdate(Context context, Init.Response.Version version) {
        this.context = context;
        this.version = version;
        this.retryAction = this.getClass().getName() + "download again";
        IntentFilter filter = new IntentFilter(this.retryAction);
        // Registered on the application context, so the receiver outlives the activity that made
        // it.
        // From Android 13 a receiver for the app's own broadcasts must be marked not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.getApplicationContext().registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(this, filter);
        }
    }

    /**
     * Dismissing also moves on to the home screen, but only when the context is MainActivity.
     */
    public final void dismissUpdateDialog(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (context instanceof MainActivity) {
            ((MainActivity) context).navigateToHome();
        }
    }

    public final void showForceUpdateDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.messageView.setText2("本次更新为政策要求的强制更新，不更新将无法继续使用")
                .matchParent();
        dialog.setPositiveButton("马上更新", new UpdateButtonListener(this, 2));
        dialog.setNegativeButton("不更新", new UpdateButtonListener(this, 3));
        // Not cancelable, so only the two buttons close it.
        dialog.cancelable = false;
        dialog.show();
    }

    public final void downloadApk() {
        // the file name is the last path segment of the download URL, without its query
        String filename = Uri.decode(version.getDownload_url());
        if (filename != null) {
            // A '?' at index 0 is not cut. Traced: ".../files/app.apk?x=1" becomes "app.apk". A
            // URL ending in '/' or containing no '/' falls back to "update.apk".
            int index = filename.indexOf('?');
            if (index > 0) {
                filename = filename.substring(0, index);
            }
            if (!filename.endsWith("/")) {
                index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                } else {
                    filename = null;
                }
            } else {
                filename = null;
            }
        }
        File apk = new File(context.getExternalCacheDir(), filename == null ? "update.apk" : filename);
        // An existing file is checked by MD5 before reuse, and the callback receives the file.
        if (apk.exists()) {
            Md5Task md5Task = new Md5Task(apk, new BankCardCallback(this, apk));
            md5Task.start();
        } else {
            startDownload(apk);
        }
    }

    public final void startDownload(File apk) {
        if (version == null) {
            return;
        }
        // Returns without any message when the stored preference does not allow downloading.
        if (!CarpoolApp.instance.preferences.canDownload()) {
            return;
        }

        final String title = "新版本：" + version.getName() + " (" + version.getCode() + ")";
        Downloader downloader = new Downloader(context, version.getDownload_url());
        // The save directory is set only when the cache directory exists; otherwise it is left
        // unset here.
        if (apk.getParentFile() != null && apk.getParentFile().isDirectory()) {
            downloader.saveDir = apk.getParent();
        }
        downloader.fileName = apk.getName();
        if (notifyPriority != 1 && notifyPriority != 2) {
            downloader.networkPolicy = 2;
        } else {
            downloader.networkPolicy = notifyPriority;
        }

        String channelId = canInstall ? "NOTIFICATION_CHANNEL_ID_FOREGROUND" : null;
        if (channelId == null) {
            downloader.notificationBuilder = null;
        } else {
            NotificationBuilder builder = new NotificationBuilder(context, channelId);
            builder.setContentTitle(downloader.title);
            builder.setContentText(downloader.progressText);
            builder.notification.icon = DEFAULT_ICON;
            downloader.notificationBuilder = builder;
        }
        downloader.notificationId = 888;
        downloader.md5Hash = version.getHash();
        downloader.title = title;
        DownloadTaskInfo callback = new DownloadTaskInfo(this, apk, title);
        // only start when no download is running yet
        if (downloader.state != 1 && downloader.state != 4) {
            downloader.state = 1;
            downloader.callback = callback;
            downloader.new DownloadThread(null).start();
        }
    }

    public final void showProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(context);
        // Spinner style, so no progress value is shown.
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIcon(DEFAULT_ICON);
        dialog.setMessage("下载并安装新版本：" + version.getName());
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void installApk(Context context, File apk) {
        CarpoolApp.instance.logger.log("download", "install called with " + canInstall);
        if (!canInstall) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared for the app or getUriForFile throws;
        // the read grant lets the installer open the content URI.
        Uri uri = FileProvider.getUriForFile(context, "com.obvanex.carpool.fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        CarpoolApp.instance.logger.log("install", uri.getPath());
    }

    @Override
    public void onReceive(Context ctx, Intent data) {
        String action = data.getAction();
        // Any other action returns without doing anything.
        if (!TextUtils.equals(action, retryAction)) {
            return;
        }
        String filePath = data.getStringExtra("fileName");
        if (filePath == null) {
            return;
        }
        File medium = new File(filePath);
        // Files outside the external cache directory are rejected, so the extra cannot direct the
        // download elsewhere.
        if (!isInCacheDir(medium)) {
            return;
        }
        startDownload(medium);
    }

    private boolean isInCacheDir(File file) {
        File base = context.getExternalCacheDir();
        // No external cache directory means every file is rejected.
        if (base == null) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and links, and the trailing separator stops a sibling
            // such as "cache2" from matching "cache".
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
