/*
 * Serializable record of one device found on the local network: id, channel count, DeviceType, IP
 * address and netmask, p2p port, serial number, API version, and the user name and password used
 * to reach it. Every field has a plain get/set pair, and setAccessAuth sets the user and password
 * together.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.platform.constant.DeviceType;
import java.io.Serializable;

/**
 * 局域网搜到的设备
 */
public class LanDevice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int channelNum;
    private DeviceType deviceType;
    private String ip;
    private String netmask;
    /**
     * A plain int with no range check, 0 until set.
     */
    private int p2pPort;
    private String sn;
    private String apiVersion;
    private String user;
    /**
     * The field is not transient, so it is written with the rest of the object when the object is
     * serialized.
     */
    private String pwd;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    public void setP2pPort(int p2pPort) {
        this.p2pPort = p2pPort;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Sets both credentials in one step, so a new user is never left paired with an old password.
     * Null is stored as given for either.
     */
    public void setAccessAuth(String user, String pwd) {
        this.user = user;
        this.pwd = pwd;
    }
}
