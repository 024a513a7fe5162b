/*
 * Result carrying the user's cloud services as UserCloudInfo entries, with a count and the server
 * code.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import java.util.List;

/**
 * 用户的云服务; code 7733 also counts as success
 */
public class GetUserCloudInfoResult extends PlatformResult {
    private List<UserCloudInfo> list;
    private int count;
    /**
     * Stays 0, with list null and count 0, when only the request id is given. Because the code is
     * stored together with the list, a nonzero value does not by itself mean the list is absent.
     */
    private int code;

    public GetUserCloudInfoResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getUserCloudInfo;
    }

    public GetUserCloudInfoResult(int requestId, List<UserCloudInfo> list, int count, int code) {
        this(requestId);
        this.list = list;
        this.count = count;
        this.code = code;
    }

    public List<UserCloudInfo> getUserCloudInfoList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public int getErrorCode() {
        return code;
    }
}
