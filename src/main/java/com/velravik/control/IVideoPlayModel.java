/*
 * Contract for a player's device model: it turns platform devices into video devices, kept both as
 * an ordered list and as a map, and records the selected screen and data type.
 */
package com.velravik.control;

import com.velravik.base.IBaseVelravikModel;
import com.velravik.device.VideoDevice;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 视频播放数据模型接口
 */

public interface IVideoPlayModel extends IBaseVelravikModel {

    LinkedList<VideoDevice> getDevices();

    LinkedHashMap<String, VideoDevice> getDeviceMap();

    void setDevices(List<Device> devices);

    void setCurSelectScreen(int index);

    VideoDataType getDataType();

}
