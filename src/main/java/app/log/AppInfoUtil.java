package app.log;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    /**
     * True when the package is installed on the device.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed package's version code, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            McsLog.logError("getVersionCode--Exception:" + e.getMessage());
            return 0;
        }
    }
}
