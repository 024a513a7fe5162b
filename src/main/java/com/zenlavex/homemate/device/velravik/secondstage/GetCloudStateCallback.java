/*
 * Delivers a cloud-state query result: the per-device CloudStateInfo list, or an error message.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;

import java.util.List;

/**
 * 获取设备的云存储状态
 */
public interface GetCloudStateCallback {

    void onSuccess(List<CloudStateInfo> cloudstateinfos);

    void onFailed(String errMsg);
}
