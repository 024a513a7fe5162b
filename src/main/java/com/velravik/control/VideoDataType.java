/*
 * Kinds of video source a player model or controller can be built for.
 */
package com.velravik.control;

/**
 * @description 视频播放的数据类型
 */

public enum VideoDataType {
    CLOUD, DISK, ONLINE_IPC,
    ONLINE_NVR, RECORD,CLOUD_SINGLE,GARAGE,DOORBELL,IPC_HUB;
}
