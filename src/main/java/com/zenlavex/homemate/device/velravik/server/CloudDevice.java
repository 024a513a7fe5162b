/*
 * Row model that pairs a camera Device with its cloud-storage state and subscription info. Each
 * field is filled by a separate stage, so state or info may be null, and the adapter then treats
 * the device as not opened.
 */
package com.zenlavex.homemate.device.velravik.server;

import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.zenlavex.homemate.bo.Device;

/**
 * 设备在云存设备的基础上多了一些属性
 */
public class CloudDevice {
    //摄像头的OEM的设备信息
    private Device mDevice;
    //摄像头在大拿所开通的云存服务的状态：未开通，已开通
    private CloudState mCloudState;
    //根据摄像头查询到的摄像头所开通的云存信息
    private UserCloudInfo mUserCloudInfo;

    public CloudState getmCloudState() {
        return mCloudState;
    }

    public void setmCloudState(CloudState mCloudState) {
        this.mCloudState = mCloudState;
    }

    public Device getmDevice() {
        return mDevice;
    }

    public void setmDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    public UserCloudInfo getmUserCloudInfo() {
        return mUserCloudInfo;
    }

    public void setmUserCloudInfo(UserCloudInfo mUserCloudInfo) {
        this.mUserCloudInfo = mUserCloudInfo;
    }
}
