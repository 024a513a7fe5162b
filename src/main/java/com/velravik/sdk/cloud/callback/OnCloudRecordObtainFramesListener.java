package com.velravik.sdk.cloud.callback;

/**
 * 从云录像中取帧（用于缩略图）；与SDK的云录像播放器所用的回调相同
 */
public interface OnCloudRecordObtainFramesListener extends com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordObtainFramesListener {
}
