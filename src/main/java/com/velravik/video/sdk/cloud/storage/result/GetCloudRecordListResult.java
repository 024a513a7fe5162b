/*
 * Result holding one fetched list of a device's cloud recordings together with a separately
 * supplied count.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;
import java.util.List;

/**
 * 设备的云录像列表, oldest first
 */
public class GetCloudRecordListResult extends PlatformResult {
    private List<CloudRecord> list;
    /**
     * Set independently of list, so it need not equal list.size(). It stays 0, and the list stays
     * null, when only the request id is given.
     */
    private int count;

    public GetCloudRecordListResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getCloudRecordList;
    }

    public GetCloudRecordListResult(int requestId, List<CloudRecord> list, int count) {
        this(requestId);
        this.list = list;
        this.count = count;
    }

    public List<CloudRecord> getCloudRecordList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
