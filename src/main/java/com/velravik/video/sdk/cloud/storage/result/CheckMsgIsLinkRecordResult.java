/*
 * Result telling, for each alarm message id, whether a cloud recording is linked to it.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.Map;

/**
 * 报警消息是否有关联的云录像, by message id
 */
public class CheckMsgIsLinkRecordResult extends PlatformResult {
    /**
     * Stays null after the one-argument constructor. A message id missing from the map gives null
     * from get, not false.
     */
    private Map<String, Boolean> recordMap;

    public CheckMsgIsLinkRecordResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.checkMsgIsLinkRecord;
    }

    public CheckMsgIsLinkRecordResult(int requestId, Map<String, Boolean> recordMap) {
        this(requestId);
        this.recordMap = recordMap;
    }

    public Map<String, Boolean> getRecordMap() {
        return recordMap;
    }
}
