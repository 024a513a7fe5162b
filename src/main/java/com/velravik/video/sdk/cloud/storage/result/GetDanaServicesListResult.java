/*
 * Result carrying the purchasable services as DanaService entries together with a count, tagged
 * with the getDanaServiceList command.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.DanaService;
import java.util.List;

/**
 * 可购买的服务列表
 */
public class GetDanaServicesListResult extends PlatformResult {
    private List<DanaService> list;
    /**
     * Stored as passed, not computed from list, so it can differ from the list's size. It stays 0
     * when only the request id is given.
     */
    private int count;

    public GetDanaServicesListResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getDanaServiceList;
    }

    public GetDanaServicesListResult(int requestId, List<DanaService> list, int count) {
        this(requestId);
        this.list = list;
        this.count = count;
    }

    public List<DanaService> getDanaServiceList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
