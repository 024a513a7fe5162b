/*
 * Result of reading the pairing state: the one-argument constructor leaves the state null, and the
 * two-argument one chains to it and stores the decoded state, which can itself be null for unknown
 * reported values.
 */
package com.velravik.video.sdk.platform.device.hub.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.hub.constant.MakePairState;

/**
 * 获取网关配对状态结果
 */
public class ObtainMakePairStateResult extends PlatformResult {
    private MakePairState mState;
    public ObtainMakePairStateResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.obtainMakePairState;
    }
    public ObtainMakePairStateResult(int requestId, MakePairState state){
        this(requestId);
        mState=state;
    }
    public MakePairState getMakePairState(){
        return mState;
    }

}
