/*
 * Answer to stopLiveAudio for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * StopLiveAudioResult
 */
public class StopLiveAudioResult extends DeviceResult {
    public StopLiveAudioResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.stopLiveAudio;
    }
}
