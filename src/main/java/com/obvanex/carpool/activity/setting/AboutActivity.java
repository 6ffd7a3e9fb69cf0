/*
 * Shows the about screen. It has a version label, with debug details on a second line in debug
 * builds, and an update-settings row whose right-hand text mirrors the Wi-Fi auto-download
 * preference. It also offers actions to call customer service, view a web page or open the store
 * listing. The header icon and the update row share AboutClickListener, told apart by the integers
 * 0 and 1. onUpdateSettingSaved re-reads the preference so the row follows a saved change.
 */
package com.obvanex.carpool.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;
import app.ui.builders.LinearLayoutBuilder;
import app.ui.BaseSheet;
import app.ui.ShareSheet;
import app.ui.SlimToast;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.spec.SlimActionText;
import com.obvanex.carpool.widget.Header;
import com.obvanex.carpool.widget.SwitchCheckBox;

import listener.CallPhoneListener;

import java.util.Locale;

import ui.listener.AboutClickListener;

public class AboutActivity extends BaseActivity {
  public static final int requestCode = 0;
  public SlimActionText updateSettingItem;
  public ShareSheet downloadConfig;
  public BaseSheet versionInfo;
  public SwitchCheckBox wifiDownloadSwitch;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    ((Header) findViewById(R.id.header)).setRightIcon(R.drawable.ic_more, new AboutClickListener(this, 0));
    // 版本号
    SlimTextView versionText = findViewById(R.id.version_text);
    // The version string is a fixed literal, formatted with the device's default locale.
    versionText.setText2(String.format(Locale.getDefault(), "版本号 %s", "0.3.3"));
    // In debug builds the label is centered, and the debug info goes after a newline so it sits on
    // its own line under the version.
    if (app.isDebug()) {
      SlimTextView centeredText = versionText.setCenter();
      centeredText.appendText("\n");
      centeredText.appendText(app.config.getDebugInfo());
    }
    updateSettingItem = findViewById(R.id.update_setting_item);
    updateSettingItem.setTextSize(R.dimen.spec_text_medium);
    updateSettingItem.actionText.setText2("更新设置");
    LinearLayoutBuilder<SlimH> helper = updateSettingItem.helper;
    // Code 1 marks taps on this row, and code 0 marks the header's more icon.
    helper.view.setOnClickListener(new AboutClickListener(this, 1));
    SlimH layout = (SlimH) helper.view;
    // Fills the row's result text once at creation, before any setting is saved.
    refreshAutoDownloadText();
  }

  public void dialCustomerService(View view) {
    requestPermissionsWithCallback(new String[]{ Manifest.permission.CALL_PHONE },
        new CallPhoneListener(this, null, "4000000000"));
  }

  public void onClickLicense(View view) {
    openWebView("https://www.rideshare.example/img/bl.png");
  }

  public void onClickGoToMarket(View view) {
    try {
      // The market: URI carries this app's own package name. If no installed app handles it,
      // startActivity throws, and the catch below shows a toast instead of crashing.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
      startActivity(intent);
    } catch (Exception e) {
      SlimToast toast = new SlimToast(this);
      toast.message = "未找到应用商店";
      toast.show();
    }
  }

  public final void refreshAutoDownloadText() {
    // Only the boolean preference decides the label, so the row has two possible texts.
    if (app.preferences.isWifiAutoDownload()) {
      updateSettingItem.resultText.setText2("WIFI下自动下载");
    } else {
      updateSettingItem.resultText.setText2("不自动下载");
    }
  }

  /** The update setting was saved: its row shows the new value. */
  public void onUpdateSettingSaved() {
    refreshAutoDownloadText();
  }
}
