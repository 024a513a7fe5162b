package com.zenlavex.homemate.device.smartlock.ble.upgrade;

/**
 * 蓝牙门锁固件升级状态：升级进行中（从开始升级到结束），其中固件包正在通过蓝牙发送给门锁。
 * While a lock is upgrading its Bluetooth connection is busy, so other lock operations wait.
 */
public class BleUpgradeManager {

    private static final BleUpgradeManager INSTANCE = new BleUpgradeManager();
    private volatile boolean upgrading;
    private volatile boolean otaUploading;

    public static BleUpgradeManager getInstance() {
        return INSTANCE;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    public boolean isOtaUploading() {
        return otaUploading;
    }

    public void onUpgradeStart() {
        upgrading = true;
    }

    public void onOtaUploadStart() {
        upgrading = true;
        otaUploading = true;
    }

    /**
     * 升级结束（成功或失败）
     */
    public void onUpgradeFinish() {
        upgrading = false;
        otaUploading = false;
    }
}
