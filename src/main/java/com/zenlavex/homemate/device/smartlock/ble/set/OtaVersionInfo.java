/*
 * Serializable holder for one firmware package with plain getters and setters; fileName can be set
 * but has no getter here.
 */
package com.zenlavex.homemate.device.smartlock.ble.set;

import java.io.Serializable;

/**
 * 门锁固件包：类型（0 软件版本，1 系统版本）、下载地址、版本、MD5，下载后的本地路径和文件名。
 */
public class OtaVersionInfo implements Serializable {
    private int type;
    private String url;
    private String version;
    private String md5;
    private String localSavePath;
    private String fileName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocalSavePath() {
        return localSavePath;
    }

    public void setLocalSavePath(String localSavePath) {
        this.localSavePath = localSavePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        // The text includes type, version, url and fileName, but leaves out md5 and the local save
        // path.
        return "OtaVersionInfo{type=" + type + ", version='" + version + "', url='" + url + "', fileName='" + fileName + "'}";
    }
}
