/*
 * Carries no data of its own; the constructor only tags the inherited fields with the
 * setSuspendLevel command and the request id.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置设备休眠级别的结果
 */
public class SetSuspendResult extends PlatformResult {

    public SetSuspendResult(int requestId) {
        this.reqCmd = PlatformCmd.setSuspendLevel;
        this.requestId = requestId;
    }
}
