/*
 * Plain holder for one device's firmware check result, with public mutable fields.
 */
package com.velravik.sdk.romupgrade;

/**
 * 平台对一台设备固件版本的检查结果
 */
public class RomCheckEntity {
    public String deviceId;
    public boolean hasUpdate;
    public String newestRomVersion;
}
