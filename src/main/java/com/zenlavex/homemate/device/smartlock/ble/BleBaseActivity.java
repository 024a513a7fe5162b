/*
 * Abstract base for lock screens that need a `Device`. `onCreate` reads it from the serializable
 * `device` extra, and `onResume` finishes the screen if it is missing. When an activity result
 * with request code 1 returns `RESULT_OK` while `UARTManager` reports a connection, it calls the
 * `onBleConnected` hook. The event handler and the hook are empty here, so subclasses override
 * them.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.BleConnectEvent;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.util.MyLogger;

public abstract class BleBaseActivity extends BaseActivity {

    protected Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getIntent().getSerializableExtra("device");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device == null) {
            MyLogger.hlog().e("该页面device不允许为空");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a connection, an OK result only logs and `onBleConnected` is not called.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (UARTManager.getInstance().isConnected()) {
                    onBleConnected();
                } else {
                    MyLogger.hlog().i("蓝牙未连接");
                }
            }
        }
    }

    public void onEventMainThread(BleConnectEvent event){

    }

    /**
     * 蓝牙已经连接
     */
    protected void onBleConnected() {
    }
}
