package com.zenlavex.homemate.device.velravik;

import android.os.Bundle;

import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;

/**
 * 监控模块的activity 基类: the camera the screen shows, as the smart-home device (the "device"
 * extra) and as the video platform's device with its connection (kept by the application).
 */
public class VelravikBaseActivity extends BaseActivity {

    /** 当前设备 */
    protected com.zenlavex.homemate.bo.Device homemateDevice;
    protected Device velravikDevice;
    protected Connection velravikConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homemateDevice = (com.zenlavex.homemate.bo.Device) getIntent().getSerializableExtra("device");
        if (getApplication() instanceof ViHomeProApp) {
            velravikDevice = ((ViHomeProApp) getApplication()).getVelravikDevice();
        }
        // The connection stays null when the application has no video device, so subclasses
        // must check it.
        if (velravikDevice != null) {
            velravikConnection = velravikDevice.getConnection();
        }
    }
}
