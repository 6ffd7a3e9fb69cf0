/*
 * Handles three kinds of click on the about screen, chosen by the action code given at
 * construction. Action 0 opens a share sheet, action 1 opens an update-settings sheet with a Wi-Fi
 * download switch, and any other action saves that switch. The sheets and the switch are built on
 * first use and cached in fields of the activity, so later clicks reuse them. The save branch
 * depends on action 1 having built them.
 */
package ui.listener;

import android.view.View;

import com.obvanex.carpool.activity.setting.AboutActivity;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.SwitchCheckBox;

import base.BaseActivity;
import app.GlobalState;
import app.PreferenceStore;
import share.LinkShareAction;
import app.ui.BaseSheet;
import sheet.SceneShareAction;
import app.ui.ShareSheet;

public final class AboutClickListener implements View.OnClickListener {
    public final int action;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                AboutActivity activity = this.activity;
                // Built only once. The share URL is read from GlobalState at that moment, so later
                // clicks keep the URL captured on the first build.
                if (activity.downloadConfig == null) {
                    ShareSheet popup = new ShareSheet(activity);
                    activity.downloadConfig = popup;
                    String shareUrl = GlobalState.landingUrl;
                    // Both scene shares get the same texts and resource id and differ only in the
                    // last argument: 0 for this button, 1 for the moments button.
                    popup.weChatButton.setClickListener(new SceneShareAction(popup, shareUrl,
                            "我正在使用星途拼车，推荐您下载",
                            "通勤费用低廉，共享快乐出行",
                            2131492892, 0));
                    popup.momentsButton.setClickListener(new SceneShareAction(popup, shareUrl,
                            "我正在使用星途拼车，推荐您下载",
                            "通勤费用低廉，共享快乐出行",
                            2131492892, 1));
                    popup.smsButton.setClickListener(new LinkShareAction(popup,
                            "我正在使用星途拼车，推荐您下载",
                            "通勤费用低廉，共享快乐出行", shareUrl));
                }
                activity.downloadConfig.showPopup();
                return;
            }

            case 1: {
                AboutActivity activity = this.activity;
                // The switch must exist before the sheet below is built, because the sheet adds it
                // as a child.
                if (activity.wifiDownloadSwitch == null) {
                    SwitchCheckBox toggle = new SwitchCheckBox(activity, null);
                    activity.wifiDownloadSwitch = toggle;
                    toggle.hideCaption();
                    toggle.titleView.setText("WIFI下自动下载安装包");
                }
                if (activity.versionInfo == null) {
                    BaseSheet popup = new BaseSheet(activity, null);
                    activity.versionInfo = popup;
                    popup.setBorder(24).setStrokeColor(30);
                    popup.addChild(new SlimTextView(activity, null).setText2("更新设置").setBold().setTextSizeRes(2131100076));
                    popup.addChild(activity.wifiDownloadSwitch.marginTop(20));
                    ButtonText confirmButton = new ButtonText(activity, null);
                    confirmButton.primary("确认");
                    confirmButton.fullWidth();
                    // Confirm is wired to this same listener with action 2, which falls into the
                    // default branch.
                    confirmButton.setClickListener(new AboutClickListener(activity, 2));
                    popup.addChild(confirmButton.marginTop(30));
                }
                SwitchCheckBox toggle = activity.wifiDownloadSwitch;
                // Reloaded from preferences on every open, so the switch always shows the stored
                // value rather than a state left from an earlier open that was not confirmed.
                // invalidate() then redraws it.
                toggle.checked = BaseActivity.appState.preferences.isDownloadApkInWifi();
                toggle.invalidate();
                activity.versionInfo.showPopup();
                return;
            }

            // Expects action 1 to have run first: this branch reads wifiDownloadSwitch and hides
            // versionInfo, and both are built there.
            default: {
                AboutActivity activity = this.activity;
                PreferenceStore preferences = BaseActivity.appState.preferences;
                boolean checked = activity.wifiDownloadSwitch.checked;
                preferences.editor.putBoolean("if_download_apk_in_wifi", checked);
                preferences.editor.commit();
                activity.onUpdateSettingSaved();
                activity.versionInfo.hidePopup();
                return;
            }
        }
    }
}
