/*
 * Answer to the setDanaNvrChannelInfo command for one request id; it carries no further fields.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetDanaNvrChannelInfoResult
 */
public class SetDanaNvrChannelInfoResult extends DeviceResult {
    public SetDanaNvrChannelInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setDanaNvrChannelInfo;
    }
}
