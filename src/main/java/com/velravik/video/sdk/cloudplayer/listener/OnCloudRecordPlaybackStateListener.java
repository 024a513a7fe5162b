package com.velravik.video.sdk.cloudplayer.listener;

/**
 * 云录像回放状态
 */
public interface OnCloudRecordPlaybackStateListener {
    /** The record could not be downloaded or played. */
    void onPlaybackError();

    /** The whole record has been played. */
    void onPlaybackEnd();
}
