/*
 * Result handed to callers after an alert-mode control command, tagged with the request id and
 * controlAlertMode, with no payload.
 */
package com.velravik.video.sdk.platform.device.hub.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 网关下配置布防撤防回复结果
 */
public class ControlAlertModeResult extends PlatformResult {

    public ControlAlertModeResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.controlAlertMode;
    }

}
