/*
 * Receives single-device results from DeviceCloudServiceBiz; state and subscription info each have
 * their own success and failure method, and empty failure text means no match.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

public interface GetDeviceCloudInfoCallBack {

    void getDevicecloudInfoFail(String cloudInfoFail);

    void getCloudInfoSuccess(CloudStateInfo cloudinfoSuccess);

    void getUserCloudInfoSuccess(UserCloudInfo userCloudInfo);

    void getUserCloudInfoFail(String errorMsg);
}
