/*
 * Result of adding NVR channels: it tags the request id with the addDanaNvrChannels command and
 * may carry the channels that were added.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.DanaNvrChannel;

import java.util.List;

/**
 * NVR添加通道结果
 */
public class AddDanaNvrChannelsResult extends DeviceResult {

    private List<DanaNvrChannel> channels;

    public AddDanaNvrChannelsResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.addDanaNvrChannels;
    }
    
    /**
     * Delegates to the id-only constructor so the command tag is set first; the list reference is
     * stored as given.
     */
    public AddDanaNvrChannelsResult( int requestId, List<DanaNvrChannel> channels) {
        this( requestId);
        this.channels = channels;
    }
    
    /**
     * Returns null when the result was built with the id-only constructor.
     */
    public List<DanaNvrChannel> getAddSuccessChannels() {
        return channels;
    }
}
