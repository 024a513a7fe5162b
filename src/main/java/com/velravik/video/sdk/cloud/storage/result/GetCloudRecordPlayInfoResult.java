/*
 * Result carrying play information for cloud recordings as a list plus a count, tagged with the
 * getCloudRecordPlayInfo command.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import java.util.List;

/**
 * 云录像的播放信息
 */
public class GetCloudRecordPlayInfoResult extends PlatformResult {
    private List<CloudRecordPlayInfo> list;
    private int count;

    public GetCloudRecordPlayInfoResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getCloudRecordPlayInfo;
    }

    /**
     * Chains to the request-id constructor first, so reqCmd is set. The list and count are stored
     * as given, and count is not derived from the list.
     */
    public GetCloudRecordPlayInfoResult(int requestId, List<CloudRecordPlayInfo> list, int count) {
        this(requestId);
        this.list = list;
        this.count = count;
    }

    public List<CloudRecordPlayInfo> getCloudRecordPlayInfoList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
