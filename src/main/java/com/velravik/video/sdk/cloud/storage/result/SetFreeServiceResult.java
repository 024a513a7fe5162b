/*
 * Acknowledges setFreeService with no payload beyond the request id and the setFreeService
 * command.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 领取免费服务包的结果
 */
public class SetFreeServiceResult extends PlatformResult {
    public SetFreeServiceResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.setFreeService;
    }
}
