/*
 * Serializable bean describing one device channel for the cloud service screens: its id, channel,
 * alias, device and product types, picture url, and three flags for online, opened cloud storage
 * and support.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.DeviceType;
import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;
import java.io.Serializable;

/**
 * 交给云服务界面的一个设备通道
 */
public class CloudDeviceInfo implements Serializable {
    /**
     * With an explicit value, serialized data is matched by this number rather than by one
     * computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int channel;
    private String alias;
    /**
     * Object fields such as this one and cloudProductType stay null until set.
     */
    private DeviceType deviceType;
    private CloudProductType cloudProductType;
    private String picUrl;
    /**
     * All three boolean flags default to false until their setters are called.
     */
    private boolean online;
    private boolean openCloudStorage;
    private boolean support;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public CloudProductType getCloudProductType() {
        return cloudProductType;
    }

    public void setCloudProductType(CloudProductType cloudProductType) {
        this.cloudProductType = cloudProductType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOpenCloudStorage() {
        return openCloudStorage;
    }

    public void setOpenCloudStorage(boolean openCloudStorage) {
        this.openCloudStorage = openCloudStorage;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
