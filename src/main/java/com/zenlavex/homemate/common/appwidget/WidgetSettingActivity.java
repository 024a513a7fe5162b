/*
 * Screen with a checkbox and a seek bar for shake-to-voice. Both start from values stored in
 * VoiceCache, each change is saved back at once, and the seek bar is enabled only while the
 * checkbox is checked.
 */
package com.zenlavex.homemate.common.appwidget;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.sharedPreferences.VoiceCache;

/**
 * 声音设置（“我的”页面的声音项）：是否摇一摇唤起语音控制，以及摇一摇的灵敏度
 */
public class WidgetSettingActivity extends BaseActivity {
    private CheckBox acceptShakeCheckBox;
    private SeekBar sensitivitySeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_setting);
        acceptShakeCheckBox = (CheckBox) findViewById(R.id.cb_accept_shake);
        sensitivitySeekBar = (SeekBar) findViewById(R.id.sb_shake_sensitivity);
        // Stored values are applied before the listeners are attached, so setting them here saves
        // nothing back.
        acceptShakeCheckBox.setChecked(VoiceCache.getAcceptShake(mAppContext));
        sensitivitySeekBar.setProgress(VoiceCache.getShakeSensitivity(mAppContext));
        // The enabled state follows the stored choice from the first frame, not only after the
        // user toggles the checkbox.
        sensitivitySeekBar.setEnabled(acceptShakeCheckBox.isChecked());
        acceptShakeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle; the screen has no separate save step.
                VoiceCache.saveAcceptShake(mAppContext, isChecked);
                // Disabling the seek bar keeps the sensitivity as stored; it only blocks changes
                // while shake is off.
                sensitivitySeekBar.setEnabled(isChecked);
            }
        });
        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user's drag are stored; progress set in code is
                // skipped.
                if (fromUser) {
                    VoiceCache.saveShakeSensitivity(mAppContext, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
