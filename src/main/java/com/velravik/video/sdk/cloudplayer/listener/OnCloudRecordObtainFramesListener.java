package com.velravik.video.sdk.cloudplayer.listener;

import com.velravik.video.jni.CloudPlayback;

/**
 * 从云录像中取帧 (for thumbnails)
 */
public interface OnCloudRecordObtainFramesListener {
    void onObtainFailed(String reason);

    /** One frame of the record; return true to get no more frames. */
    boolean onObtainFrameDatasCallback(String uuid, CloudPlayback.RecordFrameData frameData);
}
