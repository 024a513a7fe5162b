/*
 * Acknowledges objectDel with no payload: only the request id and the objectDel command are set.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除文件的结果
 */
public class ObjectDelResult extends PlatformResult {
    public ObjectDelResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.objectDel;
    }
}
