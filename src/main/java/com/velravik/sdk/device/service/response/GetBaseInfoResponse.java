/*
 * Immutable reply to a base info query, pairing the request id handed to the parent with the
 * device's SD card status.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.video.sdk.device.entity.SdStatus;

/**
 * 设备的基本信息，带SD卡状态
 */
public class GetBaseInfoResponse extends BaseCmdResponse {
    private final SdStatus sdStatus;

    public GetBaseInfoResponse(int request_id, SdStatus sdStatus) {
        super(request_id);
        this.sdStatus = sdStatus;
    }

    public SdStatus getSdStatus() {
        return sdStatus;
    }
}
