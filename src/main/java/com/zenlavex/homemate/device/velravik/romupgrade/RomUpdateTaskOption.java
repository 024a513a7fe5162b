/*
 * Values for one upgrade task, copied from a record by TaskManager.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

/**
 * 固件升数据类
 */
public class RomUpdateTaskOption {
    public String deviceId;
    public String newestRomVersion;
    public String fileMd5;
    public String downUrl;
    public String downFileDir;
}
