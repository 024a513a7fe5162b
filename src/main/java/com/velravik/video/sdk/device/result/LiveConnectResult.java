/*
 * Carries the answer to a liveConnect request: the connection type and the play URL. The
 * one-argument constructor sets only the request id and command, leaving both values null. The
 * three-argument constructor chains to it first, then sets both values.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.constant.LiveConnectType;

/**
 * LiveConnectResult
 */
public class LiveConnectResult extends DeviceResult {
    private LiveConnectType connectType;
    private String playUrl;

    public LiveConnectResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.liveConnect;
    }

    public LiveConnectResult(int requestId, LiveConnectType connectType, String playUrl) {
        this(requestId);
        this.connectType = connectType;
        this.playUrl = playUrl;
    }

    public LiveConnectType getConnectType() {
        return connectType;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
