/*
 * Acknowledges userOrderCloudCheck with no payload: it holds only the request id and the
 * userOrderCloudCheck command.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 支付结果核对的结果
 */
public class UserOrderCloudCheckResult extends PlatformResult {
    public UserOrderCloudCheckResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.userOrderCloudCheck;
    }
}
