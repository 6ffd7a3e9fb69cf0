package verify;

import android.text.TextUtils;

import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

import java.io.File;

import app.cardcheck.BankCardUtil;
import app.util.MainThread;

/**
 * The md5 of an APK already in the cache: a match installs it, otherwise it is downloaded again.
 */
public final class BankCardCallback implements BankCardUtil.ResultCallback {
    public final SelfUpdate selfUpdate;
    public final File apk;

    public BankCardCallback(SelfUpdate selfUpdate, File apk) {
        this.selfUpdate = selfUpdate;
        this.apk = apk;
    }

    @Override
    public void result(Object md5) {
        // Md5Task calls this on its own thread.
        MainThread.post(() -> {
            if (TextUtils.equals((String) md5, selfUpdate.version.getHash())) {
                selfUpdate.installApk(selfUpdate.context, apk);
            } else {
                selfUpdate.startDownload(apk);
            }
        });
    }
}
