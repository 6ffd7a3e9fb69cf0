package app.cardcheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks; one instance is shared by all pages.
 */
public class PermissionChecker {

  public static PermissionChecker instance;

  public final Context context;

  public PermissionChecker(Context context) {
    this.context = context;
  }

  /**
   * Those of the permissions not granted to the app, in the given order.
   */
  public List<String> getDeniedPermissions(String[] permissions) {
    List<String> denied = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        denied.add(permission);
      }
    }
    return denied;
  }

  /**
   * Opens the system settings page of this app; the result comes back under requestCode.
   */
  public void openAppSettings(Activity activity, int requestCode) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivityForResult(intent, requestCode);
  }
}
