package com.velravik.sdk.device.constant;

/**
 * 固件升级方式：LOCAL 由手机把固件文件传给设备，ONLINE 由设备自己按地址下载
 */
public enum UpgradeType {
    LOCAL,
    ONLINE
}
