/*
 * Carries a channel number and its video quality value for one request id, under the
 * requestVideoQuality command. There is a single constructor, so both numbers are always given
 * when the object is built.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * 获取视频质量结果
 */
public class RequestVideoQualityResult extends DeviceResult {
    private int channel;
    private int videoQuality;

    public RequestVideoQualityResult(int requestId, int channel, int videoQuality) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.requestVideoQuality;
        this.channel = channel;
        this.videoQuality = videoQuality;
    }

    public int getChannel() {
        return channel;
    }

    public int getVideoQuality() {
        return videoQuality;
    }
}
