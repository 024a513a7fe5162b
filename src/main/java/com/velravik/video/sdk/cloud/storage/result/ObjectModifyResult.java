/*
 * Answers objectModify with a map from file id to its ModifyState. The map is kept and returned as
 * given, and it is null when only the request id was passed.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.constant.ModifyState;
import java.util.Map;

/**
 * 修改文件的结果, by file id
 */
public class ObjectModifyResult extends PlatformResult {
    private Map<String, ModifyState> modifyStateMap;

    public ObjectModifyResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.objectModify;
    }

    public ObjectModifyResult(int requestId, Map<String, ModifyState> modifyStateMap) {
        this(requestId);
        this.modifyStateMap = modifyStateMap;
    }

    public Map<String, ModifyState> getModifyStateMap() {
        return modifyStateMap;
    }
}
