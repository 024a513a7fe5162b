/*
 * Callback run when the device aborts an upgrade during the transfer.
 */
package com.velravik.sdk.device.upgrade;

/**
 * 传输固件的过程中设备中止了升级
 */
public interface OnUpgradeFailedListener {
    void onFailed();
}
