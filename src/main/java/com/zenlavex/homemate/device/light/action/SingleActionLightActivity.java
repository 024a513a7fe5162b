/*
 * Edits an on-or-off light action kept in the inherited command, value1 and value2 fields. The
 * base class's hooks for a selected action, the device status or a default action each end in
 * normalize, so those fields always follow the on/off rule. The on and off views and the end of a
 * seek-bar drag each set the command, normalize, and redraw through setBindRadioGroup.
 */
package com.zenlavex.homemate.device.light.action;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.action.BaseActionActivity;

/**
 * 单灯的动作（常用模式、情景里灯要执行的动作）：关，或开到某个亮度（调光灯"move to level"，
 * 色温灯"color temperature"带色温，其它"on"）。value1 0 is on and 1 off, value2 the level
 * (5..255); the action is returned when the screen is left.
 */
public class SingleActionLightActivity extends BaseActionActivity implements SeekBar.OnSeekBarChangeListener {

    private static final int MIN_LEVEL = 5;
    private static final int MAX_LEVEL = 255;

    private View onView;
    private View offView;
    private SeekBar levelSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_action_light);
        setBindBar(1);
        onView = findViewById(R.id.actionOn);
        offView = findViewById(R.id.actionOff);
        levelSeekBar = (SeekBar) findViewById(R.id.levelSeekBar);
        // Progress runs 0..255, and onProgressChanged raises anything below MIN_LEVEL to 5.
        levelSeekBar.setMax(MAX_LEVEL);
        onView.setOnClickListener(this);
        offView.setOnClickListener(this);
        levelSeekBar.setOnSeekBarChangeListener(this);
    }

    private String getOnCommand() {
        // The on command depends on the device type; with no device it is plain "on".
        int deviceType = device != null ? device.getDeviceType() : -1;
        if (deviceType == DeviceType.DIMMER) {
            return "move to level";
        } else if (deviceType == DeviceType.COLOR_TEMPERATURE_LAMP) {
            return "color temperature";
        }
        return "on";
    }

    @Override
    protected void setBindRadioGroup() {
        // Any command other than "off" is shown as on, and the level bar is usable only then.
        boolean isOff = "off".equals(command);
        onView.setSelected(!isOff);
        offView.setSelected(isOff);
        levelSeekBar.setEnabled(!isOff);
        levelSeekBar.setProgress(value2);
    }

    @Override
    protected void onSelectedAction(Action action) {
        normalize();
    }

    @Override
    protected void onDeviceStatus(DeviceStatus deviceStatus) {
        // The status gives value1 0/1 for on/off; the action command follows from it.
        command = deviceStatus.getValue1() == 0 ? getOnCommand() : "off";
        normalize();
    }

    @Override
    protected void onDefaultAction(Action defaultAction) {
        normalize();
    }

    /**
     * An "on" kind of action always carries a level of at least 5.
     */
    private void normalize() {
        // An on action gets value1 0 and a level of at least 5. For example, value2 0 or 3 becomes
        // 255, while 100 stays 100. An off action gets value1 1 and keeps its old value2.
        if (!"off".equals(command)) {
            command = getOnCommand();
            value1 = 0;
            if (value2 < MIN_LEVEL) {
                value2 = MAX_LEVEL;
            }
        } else {
            value1 = 1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionOn) {
            command = getOnCommand();
            normalize();
            setBindRadioGroup();
        } else if (v.getId() == R.id.actionOff) {
            command = "off";
            normalize();
            setBindRadioGroup();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // setProgress in setBindRadioGroup fires this callback with fromUser false, so only
            // user drags write value2. A drag to 2 stores 5.
            value2 = Math.max(MIN_LEVEL, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Finishing a drag always turns the action into an on action at the dragged level.
        command = getOnCommand();
        normalize();
        setBindRadioGroup();
    }
}
