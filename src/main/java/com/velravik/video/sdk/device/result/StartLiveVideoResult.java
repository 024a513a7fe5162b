/*
 * Carries the answer to startLiveVideo for one request id. All three constructors chain to the
 * one-argument form, which sets only the id and the command. One adds the video info and the other
 * adds the operating user id, so at most one of the two fields is ever non-null.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.jni.DanaDevSession;

/**
 * 开启实时视频结果; a failure carries the id of the user that holds the device
 */
public class StartLiveVideoResult extends DeviceResult {
    private DanaDevSession.VideoInfo videoInfo;
    private String operatingUserId;

    public StartLiveVideoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.startLiveVideo;
    }

    public StartLiveVideoResult(int requestId, DanaDevSession.VideoInfo videoInfo) {
        this(requestId);
        this.videoInfo = videoInfo;
    }

    public StartLiveVideoResult(int requestId, String operatingUserId) {
        this(requestId);
        this.operatingUserId = operatingUserId;
    }

    public DanaDevSession.VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getOperatingUserId() {
        return operatingUserId;
    }
}
