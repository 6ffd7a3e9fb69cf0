package app.activity.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.cardcheck.PermissionChecker;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Dialog button handler: in the default mode it opens app permission settings, otherwise the
 * system location settings.
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final LocationActivity activity;

    public PermissionSettingsListener(LocationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case LocationActivity.DEFAULT_CODE: {
                dialog.dismiss();
                PermissionChecker permissionChecker = activity.permissionChecker;
                int vendor;
                // Only the manufacturer "Xiaomi" gets the vendor path; "HUAWEI" and all others
                // fall back to the standard app settings screen.
                switch (Build.MANUFACTURER) {
                    case "Xiaomi":
                        vendor = 0;
                        break;
                    case "HUAWEI":
                        vendor = 1;
                        break;
                    default:
                        vendor = -1;
                        break;
                }
                if (vendor != 0) {
                    permissionChecker.openAppSettings(activity, 10007);
                } else {
                    // Xiaomi devices have their own permission editor, which differs by MIUI version.
                    Intent intent = new Intent();
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    String miuiVersion;
                    try {
                        // Reads the MIUI version from the system property; on failure the empty
                        // string selects the newer editor.
                        Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(process.getInputStream()), 1024);
                        miuiVersion = reader.readLine();
                        reader.close();
                    } catch (Exception e) {
                        Log.e("OsAdapter", e.getMessage());
                        miuiVersion = "";
                    }
                    // Versions V6 and V7 use the older editor activity; every other value,
                    // including unknown, uses the newer one.
                    intent.setClassName("com.miui.securitycenter",
                            !miuiVersion.equalsIgnoreCase("V6") && !miuiVersion.equalsIgnoreCase("V7")
                            ? "com.miui.permcenter.permissions.PermissionsEditorActivity"
                            : "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    // If the vendor screen cannot be started, falls back to the standard app
                    // settings with the same request code, so the result is handled the same way.
                    try {
                        activity.startActivityForResult(intent, 10007);
                    } catch (Exception e) {
                        Log.e("OsAdapter", e.getMessage());
                        permissionChecker.openAppSettings(activity, 10007);
                    }
                }
                return;
            }
            default: {
                dialog.dismiss();
                activity.startActivityForResult(
                        new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 10008);
                return;
            }
        }
    }

}
