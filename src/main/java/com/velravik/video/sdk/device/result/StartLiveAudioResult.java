/*
 * Carries the answer to startLiveAudio for one request id. The one-argument constructor leaves the
 * operating user id null; the two-argument one chains to it and then sets that id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * 开启实时音频结果
 */
public class StartLiveAudioResult extends DeviceResult {
    private String operatingUserId;

    public StartLiveAudioResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.startLiveAudio;
    }

    public StartLiveAudioResult(int requestId, String operatingUserId) {
        this(requestId);
        this.operatingUserId = operatingUserId;
    }

    public String getOperatingUserId() {
        return operatingUserId;
    }
}
