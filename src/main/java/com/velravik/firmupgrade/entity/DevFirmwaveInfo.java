/*
 * Immutable value that FirmwaveChecker.toInfos builds from one platform firmware record, with
 * every field set once in the constructor. needUpgrade comes from the platform's status for the
 * device, not from comparing the two version strings. upgradeType is the same for all items of one
 * check.
 */
package com.velravik.firmupgrade.entity;

import com.velravik.sdk.device.constant.UpgradeType;

/**
 * 一台设备的固件版本信息：当前版本、平台上的最新版本、是否需要升级、更新说明与升级方式
 */
public class DevFirmwaveInfo {
    private final String deviceId;
    private final String currentVersion;
    private final String newestVersion;
    /**
     * True only when the platform reported that the device needs an update.
     */
    private final boolean needUpgrade;
    private final String changeLog;
    private final UpgradeType upgradeType;

    public DevFirmwaveInfo(String deviceId, String currentVersion, String newestVersion, boolean needUpgrade,
                           String changeLog, UpgradeType upgradeType) {
        this.deviceId = deviceId;
        this.currentVersion = currentVersion;
        this.newestVersion = newestVersion;
        this.needUpgrade = needUpgrade;
        this.changeLog = changeLog;
        this.upgradeType = upgradeType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getNewestVersion() {
        return newestVersion;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public UpgradeType getUpgradeType() {
        return upgradeType;
    }
}
