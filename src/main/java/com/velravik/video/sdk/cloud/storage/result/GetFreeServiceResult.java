/*
 * Result carrying the free service packages as FreeServiceInfo entries, with a count and the
 * server code.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;
import java.util.List;

/**
 * 免费服务包; code 2020 also counts as success
 */
public class GetFreeServiceResult extends PlatformResult {
    private List<FreeServiceInfo> list;
    private int count;
    /**
     * Returned by getErrorCode. It stays 0 when only the request id is given, and it arrives
     * alongside the list, so a nonzero value does not by itself mean the list is absent.
     */
    private int code;

    public GetFreeServiceResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getFreeService;
    }

    public GetFreeServiceResult(int requestId, List<FreeServiceInfo> list, int count, int code) {
        this(requestId);
        this.list = list;
        this.count = count;
        this.code = code;
    }

    public List<FreeServiceInfo> getFreeServiceList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public int getErrorCode() {
        return code;
    }
}
