package launch;

import com.obvanex.carpool.activity.launcher.MainActivity;

import java.util.List;

import app.activity.base.BaseActivity;

/**
 * The launcher's permission answer: registration goes on whatever was granted.
 */
public final class PermissionResultHandler implements BaseActivity.PermissionCallback {
    public final MainActivity activity;

    public PermissionResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsResult(List<String> deniedPermissions) {
        activity.registerDevice();
    }
}
