/*
 * Shows the safety settings screen and turns its rows into actions. Each time the screen resumes,
 * the certification, number-protection and escort status rows are repainted from the stored user
 * and the preferences, and the user's security-center settings are requested from the API. Taps
 * either start another activity, open a web page, or show a bottom sheet. Each sheet is built on
 * its first tap and then reused. The escort sheet hosts a switch whose checked state is reloaded
 * from preferences on every opening. The switch's click listener and the sheet's dismiss listener
 * both receive this activity.
 */
package com.obvanex.carpool.activity.security;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;
import app.security.SecurityCenterLoadCallback;
import app.click.ScreenClickListener;
import app.GlobalState;
import app.ui.SlidingHeaderView;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.SecurityCenterSettings;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.BulletText;
import com.obvanex.carpool.widget.SwitchCheckBox;

import listener.CallPhoneListener;
import listener.EscortSheetListener;

public class SecurityCenterActivity extends BaseActivity {
  public static final int requestCode = 0;
  /**
   * Copied from GlobalState in onCreate; onResume reads this field rather than the global state,
   * so both status checks and the API request use the user captured at creation.
   */
  public User.Data user;
  public SlimTextView certifyStatusText;
  public SlimTextView mobileProtectionStatusText;
  public SlimTextView autoRecordText;
  public SlimTextView escortStatusText;
  public SlimTextView insuranceText;
  public SlimTextView agreementText;
  /**
   * Both sheets stay null until their row is first tapped, so their content is appended exactly
   * once per activity instance.
   */
  public SlidingHeaderView mobileProtectionDialog;
  public SlidingHeaderView escortDialog;
  /**
   * Created before escortDialog on the first tap, because building that sheet appends this switch.
   */
  public SwitchCheckBox escortSwitch;
  public SecurityCenterSettings settings;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_security_center);
    // A null user here is allowed: onResume treats it as uncertified and skips the settings
    // request.
    user = GlobalState.user;
    certifyStatusText = findViewById(R.id.certifyStatusText);
    mobileProtectionStatusText = findViewById(R.id.mobileProtectionStatusText);
    autoRecordText = findViewById(R.id.autoRecordText);
    escortStatusText = findViewById(R.id.escortStatusText);
    insuranceText = findViewById(R.id.insuranceText);
    agreementText = findViewById(R.id.agreementText);
    // Gives the field a non-null value from creation onward, before any settings request is made.
    settings = new SecurityCenterSettings();
  }

  @Override
  public void onResume() {
    super.onResume();
    // A missing user takes the same branch as an uncertified one, showing the gray prompt text
    // instead of the primary-colored certified label.
    if (user != null && user.certified) {
      certifyStatusText.setText2("已认证").setTextColorRes(R.color.color_primary);
    } else {
      certifyStatusText.setText2("去认证").setTextColorRes(R.color.colorTextGray);
    }
    // Read from preferences on each resume, so a change made on another screen shows when the user
    // comes back here.
    if (app.preferences.isMobileProtectionEnabled()) {
      mobileProtectionStatusText.setText2(getString(R.string.security_center_opened))
          .setTextColorRes(R.color.color_primary);
    } else {
      mobileProtectionStatusText.setText2(getString(R.string.security_center_not_opened))
          .setTextColorRes(R.color.colorTextGray);
    }
    refreshEscortStatus();
    // Without a user there is no id to send, so no request is made. The callback receives this
    // activity in both arguments.
    if (user != null) {
      dependencies.apiService.getSecurityCenterSettings(user.id).enqueue(new SecurityCenterLoadCallback(this, this));
    }
  }

  public void onClickTest(View view) {
    openWebView("https://jinshuju.net/f/krFAU6");
  }

  public void onClickRealNameCertify(View view) {
    startActivity(new Intent(this, RealNameCertifyActivity.class));
  }

  public void onClickMobileProtection(View view) {
    if (mobileProtectionDialog == null) {
      SlidingHeaderView dialog = new SlidingHeaderView(this, null);
      // The sheet is reset before any content is appended to it.
      dialog.reset();
      mobileProtectionDialog = dialog;
      SlimV content = new SlimV(this, null).setFullWidth()
          .append(new SlimTextView(this, null)
              .setTextSizeRes(R.dimen.spec_text)
              .setBold()
              .setText2(getString(R.string.security_center_mobile_protection))
          );
      SlimTextView encryptText = new BulletText(this, null)
          .setMarginTop(36)
          .setText2("号码保护会对你的手机号码进行");
      // Each bullet is built as a lead phrase plus an appended key phrase. The bullet is then
      // styled bold and dark before it joins the content column.
      encryptText.appendText("加密处理");
      content = content.append(encryptText.setBold().setTextColorRes(R.color.colorTextDark));
      SlimTextView virtualNumberText = new BulletText(this, null)
          .setMarginTop(5)
          .setText2("加密后对方将只能看到你的");
      virtualNumberText.appendText("虚拟号");
      content = content.append(virtualNumberText.setBold().setTextColorRes(R.color.colorTextDark));
      SlimTextView expiryText = new BulletText(this, null)
          .setMarginTop(5)
          .setText2("虚拟号将在行程结束");
      expiryText.appendText("12小时后失效");
      content = content.append(expiryText.setBold().setTextColorRes(R.color.colorTextDark));
      SlimTextView privacyText = new BulletText(this, null)
          .setMarginTop(5)
          .setText2("对方将无法通过该号码联系你，保护你的");
      privacyText.appendText("隐私安全");
      content = content.append(privacyText.setBold().setTextColorRes(R.color.colorTextDark))
          .append(new SlimTextView(this, null)
              .setMarginTop(30)
              .setTextColorRes(R.color.colorTextGray)
              .setText2("提示：请确保使用登录平台的手机号联系沟通，以便功能可以正常使用；"
                  + "为避免行程纠纷，使用虚拟号通话时，部分通话可能会被录音。")
          );
      // The margins are applied once to the whole column, not to each bullet.
      mobileProtectionDialog.append(content.setMarginBottom(10).setMarginTop(24));
    }
    // Runs on every tap, showing either the newly built sheet or the cached one.
    mobileProtectionDialog.display();
  }

  public void onClickEscort(View view) {
    if (escortSwitch == null) {
      escortSwitch = new SwitchCheckBox(this, null);
      escortSwitch.getMainTextView()
          .setText2(getString(R.string.security_center_escort))
          .setTextSizeRes(R.dimen.spec_text)
          .setBold();
      // The listener is attached only when the switch is first created.
      escortSwitch.clickListener = new ScreenClickListener(this);
    }
    if (escortDialog == null) {
      SlidingHeaderView dialog = new SlidingHeaderView(this, null);
      dialog.reset();
      escortDialog = dialog;
      // This must come after the switch block above, which guarantees escortSwitch is non-null on
      // the first tap.
      dialog.append(escortSwitch.setMarginTop(10).setMarginHorizontal(24));
      escortDialog
          .append(new SlimTextView(this, null)
              .setMarginTop(16)
              .setMarginHorizontal(24)
              .setTextSizeRes(R.dimen.spec_text_small)
              .setText2("打开行程实时监护后")
          )
          .append(new BulletText(this, null)
              .setMarginTop(10).setMarginHorizontal(24)
              .setText2("平台将监测行程中的安全隐患，并及时向您发出提醒")
          )
          .append(new BulletText(this, null)
              .setMarginTop(5).setMarginHorizontal(24)
              .setText2("安全专家实时在线值守，如遇问题将与您联系确认安全")
          );
      // The dismiss listener is set only when the sheet is built and receives this activity.
      escortDialog.dismissListener = new EscortSheetListener(this);
    }
    // Resets the switch to the stored preference each time the sheet opens, so a previous toggle
    // shows only if the preference holds it. Because checked is a plain field assignment,
    // invalidate() follows so the switch redraws.
    escortSwitch.checked = app.preferences.isEscortEnabled();
    escortSwitch.invalidate();
    escortDialog.display();
  }

  /**
   * Called from onResume and public so other objects holding this activity can repaint the escort
   * row. It reads the preference directly rather than the switch.
   */
  public final void refreshEscortStatus() {
    if (app.preferences.isEscortEnabled()) {
      escortStatusText.setText2(getString(R.string.security_center_opened))
          .setTextColorRes(R.color.color_primary);
    } else {
      escortStatusText.setText2(getString(R.string.security_center_not_opened))
          .setTextColorRes(R.color.colorTextGray);
    }
  }

  public void onClickAutoRecordAudio(View view) {
    startActivity(new Intent(this, AutoRecordAudioActivity.class));
  }

  public void onClickAutoShareTravelInfo(View view) {
    startActivity(new Intent(this, AutoShareTravelInfoActivity.class));
  }

  public void onClickTravelInsurance(View view) {
    openWebView("https://doc.rideshare.example/docs/chuxingbaozhang");
  }

  public void onClickFAQ(View view) {
    openWebView("https://doc.rideshare.example/docs/changjianwenti");
  }

  public void onClickCarpoolAgreement(View view) {
    openWebView("https://doc.rideshare.example/docs/shunfengchehechenggongyue");
  }

  public void onClickPrivacyPolicy(View view) {
    openWebView("https://doc.rideshare.example/docs/yinsizhengce");
  }

  public void onClickEmergencyContact(View view) {
    startActivity(new Intent(this, EmergencyContactActivity.class));
  }

  public void onClickFirstAidCard(View view) {
    startActivity(new Intent(this, FirstAidCardActivity.class));
  }

  /**
   * The call is not placed here: the CALL_PHONE permission is requested, and the listener carrying
   * the number is passed along with that request.
   */
  public void onClickDial110(View view) {
    requestPermissionsWithCallback(new String[]{ Manifest.permission.CALL_PHONE },
        new CallPhoneListener(this, null, "110"));
  }
}
