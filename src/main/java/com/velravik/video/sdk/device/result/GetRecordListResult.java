/*
 * Result for getRecordList, holding the request id and, when supplied, the list of RecordInfo
 * entries returned for the query.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.RecordInfo;

import java.util.List;

/**
 * 获取录像列表结果
 */
public class GetRecordListResult extends DeviceResult {
    
    private List<RecordInfo> infos;

    public GetRecordListResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getRecordList;
    }
    
    /**
     * Sets the id and command through the one-argument constructor, then stores the list reference
     * as given.
     */
    public GetRecordListResult( int requestId, List<RecordInfo> infos) {
        this( requestId);
        this.infos = infos;
    }
    
    /**
     * Returns null, not an empty list, when no list was supplied.
     */
    public List<RecordInfo> getRecordInfo() {
        return infos;
    }
}
