/*
 * Builds the GoPresetPoint extend request, which moves one channel to a preset point. The
 * constructor sets the inherited request id and command, then copies the channel and point id into
 * the body.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * 转到预置点
 */
public class GoPresetPointRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public GoPresetPointRequest(int requestId, int channelNo, int presetPointId) {
        super();
        this.request_id = requestId;
        this.cmd = "GoPresetPoint";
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
