/*
 * One row of the firmware file table; FirmUpgradeDao looks rows up by url and checks md5 and
 * filePath.
 */
package com.velravik.firmupgrade.db;

/**
 * 已下载到手机的固件文件：下载地址、MD5与本地路径
 */
public class FirmwaveFileEntity {
    public int id;
    public String url;
    public String md5;
    public String filePath;
}
