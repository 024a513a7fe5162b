/*
 * Carries the answer to startTalkBack for one request id. The one-argument constructor leaves the
 * operating user id null; the two-argument one chains to it and then fills the id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * 开启对讲结果
 */
public class StartTalkBackResult extends DeviceResult {
    private String operatingUserId;

    public StartTalkBackResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.startTalkBack;
    }

    public StartTalkBackResult(int requestId, String operatingUserId) {
        this(requestId);
        this.operatingUserId = operatingUserId;
    }

    public String getOperatingUserId() {
        return operatingUserId;
    }
}
