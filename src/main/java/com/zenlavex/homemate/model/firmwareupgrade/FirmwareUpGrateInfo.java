package com.zenlavex.homemate.model.firmwareupgrade;

import java.io.Serializable;

/**
 * A firmware upgrade the server offers for a part (type) of a device: the new version, its
 * description, and whether it is forced (isForce 1).
 */
public class FirmwareUpGrateInfo implements Serializable {
    private String uid;
    private String deviceId;
    private String type;
    private String version;
    private String description;
    private int isForce;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 1 when the upgrade is forced.
     */
    public int isForce() {
        return isForce;
    }

    @Override
    public String toString() {
        return "FirmwareUpGrateInfo{uid='" + uid + "', deviceId='" + deviceId + "', type='" + type
                + "', version='" + version + "', isForce=" + isForce + '}';
    }

    /**
     * Where the firmware file of the new version is downloaded from, and its MD5 (BLE locks
     * download the file and check it before sending it to the lock).
     */
    private String downloadUrl;
    private String md5;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }
}
