/*
 * Result for getDanaNvrChannelInfo: it carries the request id and, optionally, the
 * DanaNvrChannelInfo describing the channel.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DanaNvrChannelInfo;

/**
 * NVR获取通道信息结果
 */
public class GetDanaNvrChannelInfoResult extends DeviceResult {

    private DanaNvrChannelInfo info;

    public GetDanaNvrChannelInfoResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getDanaNvrChannelInfo;
    }
    
    /**
     * Delegates to the one-argument constructor for the id and command tag, then attaches the
     * info.
     */
    public GetDanaNvrChannelInfoResult( int requestId, DanaNvrChannelInfo info) {
        this( requestId);
        this.info = info;
    }
    
    /**
     * Returns null if the result was built with only a request id.
     */
    public DanaNvrChannelInfo getChannelInfo() {
        return info;
    }
}
