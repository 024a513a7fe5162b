/*
 * Declares the callbacks that report a Bluetooth device's connection lifecycle, including
 * services, readiness, battery level, bonding, unsupported devices and errors, to whatever object
 * implements them.
 */
package com.zenlavex.homemate.uart;

import android.bluetooth.BluetoothDevice;

/**
 * Ble 设备连接状态的回调接口
 */
public interface BleManagerCallbacks {
    /**
     * 设备连接中
     */
    void onDeviceConnecting(BluetoothDevice device);

    /**
     * 设备已连接
     */
    void onDeviceConnected(BluetoothDevice device);

    /**
     * 设备断开连接中
     */
    void onDeviceDisconnecting(BluetoothDevice device);

    /**
     * 设备断开连接
     */
    void onDeviceDisconnected(BluetoothDevice device);

    /**
     * 链路断开
     */
    void onLinklossOccur(BluetoothDevice device);

    /**
     * The flag tells the listener whether optional services were also found on the device.
     */
    void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound);

    void onDeviceReady(BluetoothDevice device);

    void onBatteryValueReceived(BluetoothDevice device, int value);

    void onBondingRequired(BluetoothDevice device);

    void onBonded(BluetoothDevice device);

    /**
     * Returns a decision instead of a notification, so the implementer chooses whether battery
     * level notifications are enabled for the device.
     */
    boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device);

    void onDeviceNotSupported(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);
}
