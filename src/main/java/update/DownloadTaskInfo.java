package update;

import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

import java.io.File;

/**
 * The APK download's owner, target file and title; same as app.update.DownloadTaskInfo, whose
 * updater and name are also reached as selfUpdate and title.
 */
public class DownloadTaskInfo extends app.update.DownloadTaskInfo {
    public final SelfUpdate selfUpdate;
    public final String title;

    public DownloadTaskInfo(SelfUpdate selfUpdate, File file, String title) {
        super(selfUpdate, file, title);
        this.selfUpdate = selfUpdate;
        this.title = title;
    }
}
