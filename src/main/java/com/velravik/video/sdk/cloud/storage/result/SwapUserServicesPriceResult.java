/*
 * Answers swapUserServicesPrice with one UserServicePriceInfo. Both constructors set the request
 * id and the swapUserServicesPrice command, and the getter returns the stored object, which is
 * null when none was passed.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.UserServicePriceInfo;

/**
 * 按新币种换算的价格
 */
public class SwapUserServicesPriceResult extends PlatformResult {
    private UserServicePriceInfo info;

    public SwapUserServicesPriceResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.swapUserServicesPrice;
    }

    public SwapUserServicesPriceResult(int requestId, UserServicePriceInfo info) {
        this(requestId);
        this.info = info;
    }

    public UserServicePriceInfo getUserServicePriceInfo() {
        return info;
    }
}
