/*
 * Result of reading a hub's alert mode: the one-argument constructor leaves the mode null for
 * failures or missing data, while the two-argument one chains to it and stores the decoded mode.
 */
package com.velravik.video.sdk.platform.device.hub.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.hub.constant.AlertMode;

/**
 * 获取网关警戒模式结果
 */
public class ObtainAlertModeResult extends PlatformResult {
    private AlertMode mMode;
    public ObtainAlertModeResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.obtainAlertMode;
    }
    public ObtainAlertModeResult(int requestId, AlertMode mode){
        this(requestId);
        mMode=mode;
    }
    public AlertMode getAlertMode(){
        return mMode;
    }

}
