/*
 * Data source for the recording-list page; setDevice must be called before requestCloudInfo, which
 * needs a device id.
 */
package com.zenlavex.homemate.device.velravik.presenter;

import com.velravik.video.sdk.platform.entity.Device;

/**
 * 摄像机录像列表页的数据：先查设备的云录像服务状态，页面据此显示云录像列表或SD卡录像列表
 */
public interface VideoListPresenter {

    void setDevice(Device device);

    /**
     * 查询设备的云录像服务状态，结果回调CloudInfoListener.onCloudInfoResult/onCloudStateError
     */
    void requestCloudInfo();
}
