/*
 * Button handler for the self-update dialogs, where the type code given at construction selects
 * the action. Some actions build follow-up ConfirmDialogs wired to new listeners and callbacks
 * with other type codes. Every path acts on the shared SelfUpdate, setting canInstall or
 * notifyPriority before calling downloadApk.
 */
package app.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.ui.ConfirmDialog;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;

public class SelfUpdateClickListener implements DialogInterface.OnClickListener {
  public final SelfUpdate updater;
  public final int type;

  public SelfUpdateClickListener(SelfUpdate updater, int type) {
    this.type = type;
    this.updater = updater;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (type) {
      case 0:
        SelfUpdate updater4 = updater;
        dialog.dismiss();
        updater4.canInstall = true;
        // A forced update skips the network check and goes straight to the progress dialog and
        // then to downloadApk below.
        if (updater4.version.getForce_update()){
          updater4.showProgressDialog();
        } else {
          ConnectivityManager cm = (ConnectivityManager) updater4.context.getSystemService(Context.CONNECTIVITY_SERVICE);
          Network activeNetwork = cm.getActiveNetwork();
          NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);

          // 0表示无网络 1表示移动网络 2表示WIFI
          int networkState = 0; // 默认无网络
          // Cellular is tested before Wi-Fi, so a network with both counts as mobile. Any other
          // transport, such as Ethernet, stays 0 and is treated as no network.
          if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
              networkState = 1; // 移动网络
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
              networkState = 2; // WIFI
            }
          }

          // The mobile and no-network branches return after showing a second dialog, so
          // downloadApk is reached here only on Wi-Fi. The follow-up buttons (types 5, 6 and 4)
          // start the download later.
          if (networkState == 1) {
            ConfirmDialog dialogConfirm = new ConfirmDialog(updater4.context);
            dialogConfirm.messageView.text("当前为移动网络，是否马上下载安装").apply();
            dialogConfirm.setPositiveButton("马上下载", new SelfUpdateClickListener(updater4, 5));
            dialogConfirm.setNegativeButton("有WIFI时下载", new SelfUpdateClickListener(updater4, 6));
            dialogConfirm.dismissListener = new SelfUpdateCallback(updater4, 2);
            dialogConfirm.show();
            return;
          } else if (networkState == 2){
            // WIFI 下直接下载
            updater4.dismissUpdateDialog(null);
          } else {
            ConfirmDialog dialogConfirm = new ConfirmDialog(updater4.context);
            dialogConfirm.messageView.text("当前无网络，网络可用时会启动下载安装").apply();
            dialogConfirm.setPositiveButtonRes(R.string.confirm_dialog_text, new SelfUpdateClickListener(updater4, 4));
            dialogConfirm.dismissListener = new SelfUpdateCallback(updater4, 1);
            dialogConfirm.show();
            return;
          }
        }
        updater4.downloadApk();
        break;

      case 1:
        SelfUpdate updater3 = updater;
        dialog.dismiss();
        if (updater3.version.getForce_update()) { // 强更
          updater3.showForceUpdateDialog();
        } else {
          updater3.dismissUpdateDialog(null);
          updater3.canInstall = false;
          updater3.downloadApk();
        }
        break;

      case 2:
        // Type 2 sets canInstall and shows progress whether or not the update is forced.
        SelfUpdate updater5 = updater;
        updater5.canInstall = true;
        dialog.dismiss();
        updater5.showProgressDialog();
        updater5.downloadApk();
        break;

      case 3:
        ((Activity) updater.context).finish();
        break;

      case 4:
        updater.dismissUpdateDialog(dialog);
        updater.downloadApk();
        break;

      case 5:
        SelfUpdate updater2 = updater;
        updater2.dismissUpdateDialog(dialog);
        // The "download now on mobile" button sets notifyPriority 1, and type 6 sets 2 instead.
        updater2.notifyPriority = 1;
        updater2.downloadApk();
        break;

      case 6:
        // "有WIFI时下载": the download may not use mobile data.
        updater.notifyPriority = 2;
      // Type 6 falls through to here after setting notifyPriority, then dismisses and downloads
      // like any unknown type.
      default:
        updater.dismissUpdateDialog(dialog);
        updater.downloadApk();
        break;
    }
  }
}
