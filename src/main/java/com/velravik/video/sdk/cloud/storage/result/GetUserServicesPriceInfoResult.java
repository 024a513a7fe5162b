/*
 * Carries the price info that answers getUserServicesPriceInfo. The two-argument constructor
 * chains to the one-argument one, so requestId and reqCmd are set on both paths. The getter
 * returns the stored object as given, and null when only the request id was passed.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;

/**
 * 服务价格
 */
public class GetUserServicesPriceInfoResult extends PlatformResult {
    private UserServicePriceInfo info;

    public GetUserServicesPriceInfoResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getUserServicesPriceInfo;
    }

    public GetUserServicesPriceInfoResult(int requestId, UserServicePriceInfo info) {
        this(requestId);
        this.info = info;
    }

    public UserServicePriceInfo getUserServicePriceInfo() {
        return info;
    }
}
