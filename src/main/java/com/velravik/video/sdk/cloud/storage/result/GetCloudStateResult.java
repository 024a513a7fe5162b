/*
 * Result listing the cloud storage state of device channels, one CloudStateInfo for each channel.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import java.util.List;

/**
 * 设备通道的云存储状态
 */
public class GetCloudStateResult extends PlatformResult {
    /**
     * Null when built with only a request id. Otherwise it is the caller's list itself, so later
     * changes to that list show through getCloudStates.
     */
    private List<CloudStateInfo> cloudStates;

    public GetCloudStateResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getCloudState;
    }

    public GetCloudStateResult(int requestId, List<CloudStateInfo> cloudStates) {
        this(requestId);
        this.cloudStates = cloudStates;
    }

    public List<CloudStateInfo> getCloudStates() {
        return cloudStates;
    }
}
