/*
 * Starts a lock firmware update by describing the image: version string, file size, CRC, type and
 * packet hex size, on top of BaseBleCmd.
 */
package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

import java.io.Serializable;

/**
 * 蓝牙门锁开始升级请求
 */
public class BleOTAStart extends BaseBleCmd implements Serializable {

    private String version;
    /**
     * fileSize and fileCRC are longs, so values above 2147483647, such as an unsigned 32-bit
     * checksum, stay positive.
     */
    private long fileSize;
    private long fileCRC;
    private int type;
    /**
     * pktHexSize is a plain int; nothing here ties it to fileSize.
     */
    private int pktHexSize;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileCRC() {
        return fileCRC;
    }

    public void setFileCRC(long fileCRC) {
        this.fileCRC = fileCRC;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPktHexSize() {
        return pktHexSize;
    }

    public void setPktHexSize(int pktHexSize) {
        this.pktHexSize = pktHexSize;
    }

    @Override
    public String toString() {
        return "BleOTAStart{" + "version=" + version + ", " + "fileSize=" + fileSize + ", " + "fileCRC=" + fileCRC + ", " + "type=" + type + ", " + "pktHexSize=" + pktHexSize + "}";
    }
}
