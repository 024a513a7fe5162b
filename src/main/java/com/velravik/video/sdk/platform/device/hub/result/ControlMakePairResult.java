/*
 * Result handed to callers after a pairing control command, tagged with request id and
 * controlMakePair, without payload.
 */
package com.velravik.video.sdk.platform.device.hub.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 配置配对状态结果
 */
public class ControlMakePairResult extends PlatformResult {

    public ControlMakePairResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.controlMakePair;
    }

}
