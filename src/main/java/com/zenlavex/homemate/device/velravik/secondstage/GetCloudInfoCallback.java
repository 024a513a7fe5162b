/*
 * Delivers a cloud-info query result: the per-device UserCloudInfo list, or an error message.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

import java.util.List;

/**
 * 获取设备云存信息
 */
public interface GetCloudInfoCallback {

    void onSuccess(List<UserCloudInfo> cloudinfos);

    void onFailed(String errMsg);
}
