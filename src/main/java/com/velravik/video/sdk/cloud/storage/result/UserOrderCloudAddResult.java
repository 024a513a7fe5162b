/*
 * Answers userOrderCloudAdd with the created order as a UserOrderCloudAdd. Both constructors set
 * the request id and the command, and the getter returns the stored object, which is null when
 * none was passed.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudAdd;

/**
 * 新下的订单
 */
public class UserOrderCloudAddResult extends PlatformResult {
    private UserOrderCloudAdd orderAdd;

    public UserOrderCloudAddResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.userOrderCloudAdd;
    }

    public UserOrderCloudAddResult(int requestId, UserOrderCloudAdd orderAdd) {
        this(requestId);
        this.orderAdd = orderAdd;
    }

    public UserOrderCloudAdd getUserOrderCloudAdd() {
        return orderAdd;
    }
}
