package task;

import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

import java.io.File;

import download.Downloader;
import update.DownloadTaskInfo;

/**
 * Runs on the main thread when the APK is downloaded and its md5 matched: installs it.
 */
public final class CompletionTask implements Runnable {

    public final Downloader downloader;
    public final String filePath;

    public CompletionTask(Downloader d, String filePath) {
        this.downloader = d;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        DownloadTaskInfo info = (DownloadTaskInfo) this.downloader.callback;
        SelfUpdate selfUpdate = info.selfUpdate;
        selfUpdate.installApk(selfUpdate.context, new File(filePath));
    }

}
