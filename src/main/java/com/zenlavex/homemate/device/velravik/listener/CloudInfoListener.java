/*
 * Callbacks that deliver the recording-list page's data. Each load has its own success method, and
 * cloud-state failures and other request failures have separate error methods.
 */
package com.zenlavex.homemate.device.velravik.listener;

import com.velravik.cloud.CloudRecordInfo;
import com.velravik.cloud.DeviceCloudInfo;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;

import java.util.ArrayList;

/**
 * 摄像机录像列表页的数据结果：云服务状态、设备基本信息（SD卡）、录像列表和时区
 */
public interface CloudInfoListener {

    void onCloudInfoResult(DeviceCloudInfo cloudInfo);

    void onCloudStateError(Throwable error);

    void onBaseInfoLoaded(GetBaseInfoResponse response);

    void onRequestError(Throwable error);

    void onRecordsLoaded(ArrayList<CloudRecordInfo> cloudRecords);

    void onTimeZoneLoaded(long timeZone);
}
