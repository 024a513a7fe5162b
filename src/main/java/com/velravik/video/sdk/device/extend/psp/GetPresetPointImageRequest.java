/*
 * Builds the GetPresetPointImage extend request for one channel and one preset point. The
 * constructor sets the inherited request id and command, then copies both numbers into the body
 * unchecked.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 获取预置点图像
 */
public class GetPresetPointImageRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public GetPresetPointImageRequest(int requestId, int channelNo, int presetPointId) {
        super();
        this.request_id = requestId;
        this.cmd = "GetPresetPointImage";
        this.body.chan_no = channelNo;
        this.body.psp_id = presetPointId;
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
        int chan_no;
        int psp_id;
    }
}
