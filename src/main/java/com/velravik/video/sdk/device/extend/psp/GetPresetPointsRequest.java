/*
 * Builds the GetPresetPoints extend request for a single channel. The constructor fills the
 * inherited request id and command, and puts the channel number into the body.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 获取预置点列表
 */
public class GetPresetPointsRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public GetPresetPointsRequest(int requestId, int channelNo) {
        super();
        this.request_id = requestId;
        this.cmd = "GetPresetPoints";
        this.body.chan_no = channelNo;
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
        int chan_no;
    }
}
