/*
 * Groups the callback that reports a successful Bluetooth connection to a lock.
 */
package com.zenlavex.homemate.device.smartlock.connect;

/**
 * 门锁蓝牙连接的回调
 */
public class LockConnectCallbacks {

    /**
     * 蓝牙连接成功
     */
    public interface ConnectSuccessCallback {
        void onConnected();
    }
}
