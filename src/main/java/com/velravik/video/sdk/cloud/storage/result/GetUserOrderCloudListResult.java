/*
 * Carries the answer to the getUserOrderCloudList command. The one-argument constructor tags the
 * result with the request id and the command, and the full constructor chains to it before storing
 * the order list and the count. The list is returned as given, not copied, and count is stored on
 * its own rather than taken from the list's size.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudInfo;
import java.util.List;

/**
 * 用户订单列表; count is the total on the server
 */
public class GetUserOrderCloudListResult extends PlatformResult {
    private List<UserOrderCloudInfo> list;
    private int count;

    public GetUserOrderCloudListResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getUserOrderCloudList;
    }

    public GetUserOrderCloudListResult(int requestId, List<UserOrderCloudInfo> list, int count) {
        this(requestId);
        this.list = list;
        this.count = count;
    }

    public List<UserOrderCloudInfo> getUserOrderCloudList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
