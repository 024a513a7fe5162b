/*
 * Result of deleting NVR channels: it tags the request id with deleteDanaNvrChannels and may hold
 * the channels that were removed.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DanaNvrChannel;

import java.util.List;

/**
 * NVR删除通道结果
 */
public class DeleteDanaNvrChannelsResult extends DeviceResult {
    
    private List<DanaNvrChannel> channels;

    public DeleteDanaNvrChannelsResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.deleteDanaNvrChannels;
    }
    
    /**
     * Chains to the id-only constructor for the id and command, then stores the list reference
     * unchanged.
     */
    public DeleteDanaNvrChannelsResult( int requestId, List<DanaNvrChannel> channels) {
        this( requestId);
        this.channels = channels;
    }
    
    /**
     * Returns null if only the request id was supplied.
     */
    public List<DanaNvrChannel> getDeleteSuccessChannels() {
        return channels;
    }
}
