/*
 * Answers userGetUpdateCloudInfo with one UserServicePriceInfo. The two-argument constructor
 * chains to the one-argument one, so the command is set either way, and the getter returns null
 * when no info was passed.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;

/**
 * 续费 / 升级的价格
 */
public class UserGetUpdateCloudInfoResult extends PlatformResult {
    private UserServicePriceInfo info;

    public UserGetUpdateCloudInfoResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.userGetUpdateCloudInfo;
    }

    public UserGetUpdateCloudInfoResult(int requestId, UserServicePriceInfo info) {
        this(requestId);
        this.info = info;
    }

    public UserServicePriceInfo getUserServicePriceInfo() {
        return info;
    }
}
