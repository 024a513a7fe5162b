/*
 * Result carrying usage statistics for each type of the user's cloud services as
 * StatisticalCloudInfo entries, with a count.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import java.util.List;

/**
 * 用户产品统计信息
 */
public class GetStatisticalCloudInfoResult extends PlatformResult {
    private List<StatisticalCloudInfo> list;
    private int count;

    public GetStatisticalCloudInfoResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getStatisticalCloudInfo;
    }

    /**
     * Chains to the request-id constructor, so reqCmd is getStatisticalCloudInfo. The list and
     * count are stored as given, and count is not checked against the list size.
     */
    public GetStatisticalCloudInfoResult(int requestId, List<StatisticalCloudInfo> list, int count) {
        this(requestId);
        this.list = list;
        this.count = count;
    }

    public List<StatisticalCloudInfo> getStatisticalCloudInfoList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
