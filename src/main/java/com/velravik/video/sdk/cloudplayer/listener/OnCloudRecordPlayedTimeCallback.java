package com.velravik.video.sdk.cloudplayer.listener;

/**
 * 云录像回放进度
 */
public interface OnCloudRecordPlayedTimeCallback {
    /** The time stamp (ms from the start of the record) of the frame just played. */
    void onPlayedTime(long timeStamp);
}
