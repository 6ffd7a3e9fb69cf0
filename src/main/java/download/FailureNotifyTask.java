/*
 * Runs on the main thread after a download fails and shows a notification, id 888, on the
 * "NOTIFICATION_CHANNEL_ID_FOREGROUND" channel with a retry action. The constructor stores only
 * the Downloader. run() reads the SelfUpdate, target file and title from the callback, which must
 * be a DownloadTaskInfo. The retry action is an immutable broadcast with request code 0, whose
 * intent carries selfUpdate.retryAction and the file's absolute path under the "fileName" extra,
 * so the receiver knows which download to restart.
 */
package download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

import java.io.File;

import notification.NotificationAction;
import notification.NotificationBuilder;

import update.DownloadTaskInfo;

public final class FailureNotifyTask implements Runnable {

    public final Downloader downloader;

    public FailureNotifyTask(Downloader d, int errorCode, String errorMessage) {
        this.downloader = d;
    }

    @Override
    public final void run() {
        DownloadTaskInfo info = (DownloadTaskInfo) this.downloader.callback;
        SelfUpdate selfUpdate = info.selfUpdate;
        File file = info.file;
        String title = info.title;
        Intent intent = new Intent();
        intent.setAction(selfUpdate.retryAction);
        intent.putExtra("fileName", file.getAbsolutePath());
        PendingIntent broadcast = PendingIntent.getBroadcast(selfUpdate.context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder builder = new NotificationBuilder(selfUpdate.context.getApplicationContext(), "NOTIFICATION_CHANNEL_ID_FOREGROUND");
        builder.setContentTitle(title);
        builder.notification.icon = 2131492888;
        builder.setContentText("下载失败，请稍后重试");
        // lets the user restart the download from the notification
        builder.actions.add(new NotificationAction(0, "重新下载", broadcast));
        Context applicationContext = selfUpdate.context.getApplicationContext();
        NotificationManagerCompat.from(applicationContext).notify(888, builder.build());
    }

}
