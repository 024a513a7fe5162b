/*
 * Result for getDanaNvrChannels, carrying the request id and, when supplied, the list of channels
 * under the NVR.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DanaNvrChannel;

import java.util.List;

/**
 * 获取NVR包含的通道列表结果
 */
public class GetDanaNvrChannelsResult extends DeviceResult {

    private List<DanaNvrChannel> channels;

    public GetDanaNvrChannelsResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getDanaNvrChannels;
    }
    
    /**
     * Chains to the id-only constructor so the command tag is always set, then keeps the given
     * list reference.
     */
    public GetDanaNvrChannelsResult( int requestId, List<DanaNvrChannel> channels) {
        this( requestId);
        this.channels = channels;
    }
    
    /**
     * Returns null for results created without a channel list.
     */
    public List<DanaNvrChannel> getDanaNvrChannels() {
        return channels;
    }
}
