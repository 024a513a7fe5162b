/*
 * Adds brightness and colour-temperature sliders on top of BaseLightFragment, which supplies the
 * switch, the status DAO and the send methods. Each slider change goes through sendLevel or the
 * colour-temperature listener, and these pick the sendControlMessage overload by device type. On
 * every resume, initStatus loads the stored DeviceStatus into the switch and the sliders.
 */
package com.zenlavex.homemate.device.light;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.data.DeviceType;

/**
 * 单灯控制：开关和亮度（调光灯0、RGB灯19、色温灯38），色温灯另有色温。
 * Brightness is value2 (5..255), colour temperature value3 in mired (153..370); the sliders send
 * while moving and once more, with a status refresh, when released.
 */
public class SingleLightFragment extends BaseLightFragment {

    static final int MAX_LEVEL = 255;
    static final int MIN_COLOR_TEMP = 153;
    static final int MAX_COLOR_TEMP = 370;

    private SeekBar levelSeekBar;
    private SeekBar colorTempSeekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_light, container, false);
        initView(view);
        levelSeekBar = (SeekBar) view.findViewById(R.id.levelSeekBar);
        colorTempSeekBar = (SeekBar) view.findViewById(R.id.colorTempSeekBar);
        levelSeekBar.setMax(MAX_LEVEL);
        // The slider runs from 0 to 217 and is shifted by 153 when sent; e.g. progress 100 sends
        // 253 mired.
        colorTempSeekBar.setMax(MAX_COLOR_TEMP - MIN_COLOR_TEMP);
        boolean isColorTemp = device != null && device.getDeviceType() == DeviceType.COLOR_TEMPERATURE_LAMP;
        colorTempSeekBar.setVisibility(isColorTemp ? View.VISIBLE : View.GONE);
        levelSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void callBackControl(int value, boolean isNeedBackReport) {
                sendLevel(value, isNeedBackReport);
            }
        });
        colorTempSeekBar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void callBackControl(int value, boolean isNeedBackReport) {
                // Colour temperature is always sent together with the current brightness from the
                // other slider.
                sendControlMessage(levelSeekBar.getProgress(), MIN_COLOR_TEMP + value, isNeedBackReport);
            }
        });
        return view;
    }

    private void sendLevel(int level, boolean isNeedBackReport) {
        if (device != null && device.getDeviceType() == DeviceType.COLOR_TEMPERATURE_LAMP) {
            // Colour-temperature lamps resend their current temperature along with the new level.
            sendControlMessage(level, MIN_COLOR_TEMP + colorTempSeekBar.getProgress(), isNeedBackReport);
        } else if (device != null && device.getDeviceType() == DeviceType.RGB) {
            DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
            // RGB lights resend the stored value3 and value4, or 0 for each when there is no
            // stored status.
            sendControlMessage(level, deviceStatus != null ? deviceStatus.getValue3() : 0,
                    deviceStatus != null ? deviceStatus.getValue4() : 0, isNeedBackReport);
        } else {
            // Other device types send the level alone.
            sendControlMessage(level, isNeedBackReport);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initStatus();
    }

    @Override
    protected void initStatus() {
        // Skipped before onCreateView has found the sliders, or when no device id is set.
        if (levelSeekBar == null || deviceId == null) {
            return;
        }
        DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            initSwithStatus(deviceStatus.getValue1());
            levelSeekBar.setProgress(deviceStatus.getValue2());
            int colorTemp = deviceStatus.getValue3();
            // A stored value outside 153..370, e.g. 0, leaves the slider where it was.
            if (colorTemp >= MIN_COLOR_TEMP && colorTemp <= MAX_COLOR_TEMP) {
                colorTempSeekBar.setProgress(colorTemp - MIN_COLOR_TEMP);
            }
        }
    }
}
