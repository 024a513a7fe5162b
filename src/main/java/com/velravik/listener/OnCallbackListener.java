/*
 * Declares the callbacks that deliver results to a caller: cloud state for one device or a list,
 * SD state as a base-info response, a Throwable-based failure callback for each, a cloud record
 * list, and notice that cloud or SD record playback has started.
 */
package com.velravik.listener;

import com.velravik.cloud.CloudRecordInfo;
import com.velravik.cloud.DeviceCloudInfo;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.device.service.response.GetBaseInfoResponse;

import java.util.ArrayList;
import java.util.List;

public interface OnCallbackListener {
    void onCloudStateCallback(DeviceCloudInfo dci);
    void onCloudStateFailCallback(Throwable t);
    void onCloudStateListCallback(List<DeviceCloudInfo> list);
    void onSDStateCallback(GetBaseInfoResponse state);
    void onSDStateFailCallback(Throwable t);

    void onRecordListCallback(ArrayList<CloudRecordInfo> list);



    //某设备开始播放录像的回调
    void onCloudRecordStartCallback(boolean isSuccess, int type, CloudRecordDevice cloudRecordDevice);
    void onSDRecordStartCallback(SdRecordDevice sdRecordDevice);
}
