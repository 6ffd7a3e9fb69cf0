/*
 * Dismiss listener for update dialogs, where the type code picks what happens when a dialog
 * closes. Under a forced update every path opens another dialog, so the user cannot leave the
 * flow.
 */
package app.update;

import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

import widget.SlimDialog;

public class SelfUpdateCallback implements SlimDialog.OnDismissListener {
  public final int type;
  public final SelfUpdate updater;

  public SelfUpdateCallback(SelfUpdate updater, int type) {
    this.type = type;
    this.updater = updater;
  }

  @Override
  public final void onDismissed(SlimDialog dialog) {
    switch (type) {
      // Type 0 without a forced update starts the download with canInstall set to false.
      case 0:
        if (updater.version.getForce_update()) {
          updater.showForceUpdateDialog();
        } else {
          updater.dismissUpdateDialog(dialog);
          updater.canInstall = false;
          updater.downloadApk();
        }
        break;
      case 1:
        if (updater.version.getForce_update()) {
          updater.showProgressDialog();
        } else {
          updater.dismissUpdateDialog(dialog);
        }
        break;
      // Type 1 and every other value react the same way.
      default:
        if (updater.version.getForce_update()) {
          updater.showProgressDialog();
        } else {
          updater.dismissUpdateDialog(dialog);
        }
        break;
    }
  }
}
