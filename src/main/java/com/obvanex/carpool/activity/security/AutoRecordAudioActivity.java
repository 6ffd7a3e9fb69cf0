/*
 * A settings screen for automatic trip audio recording. A switch shows the stored record-audio
 * preference and reports changes through ScreenClickListener, and an accent-coloured link below it
 * is bound to the activity through the same listener type.
 */
package com.obvanex.carpool.activity.security;

import android.os.Bundle;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.SwitchCheckBox;

import base.BaseActivity;

import app.click.ScreenClickListener;

public class AutoRecordAudioActivity extends BaseActivity {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_record_audio_activity);
        
        SwitchCheckBox recordAudioSwitch = (SwitchCheckBox) findViewById(R.id.record_audio_switch);
        recordAudioSwitch.getMainTextView().setText("行程录音保护")
            .setTextSizeRes(2131100075)
            .setBold();
        recordAudioSwitch.getCaptionTextView().setText("为保障司乘安全，建议开启行程录音")
            .setTextSizeRes(R.dimen.smallerText);
        
        // The checked field is assigned directly, so invalidate() is called to request a redraw.
        recordAudioSwitch.checked = BaseActivity.appState.preferences.isRecordAudio();
        recordAudioSwitch.invalidate();
        recordAudioSwitch.onCheckChangeListener = new ScreenClickListener(recordAudioSwitch);
        
        // The link text is built from two pieces. Only the combined text is coloured and made
        // clickable.
        SlimTextView ruleText = ((SlimTextView) findViewById(R.id.record_audio_rule_text)).setText("查看");
        ruleText.appendText("《录音信息收集协议》");
        ruleText.setTextColorRes(R.color.accentColor)
            .onClick(new ScreenClickListener(this));
    }
}
