package com.velravik.sdk.cloud.callback;

/**
 * 云录像回放状态；与SDK的云录像播放器所用的回调相同
 */
public interface OnCloudRecordPlaybackStateListener extends com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener {
}
