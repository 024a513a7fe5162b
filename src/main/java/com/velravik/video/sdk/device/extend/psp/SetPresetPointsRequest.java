/*
 * Builds the SetPresetPoints extend request for one channel. The body keeps the caller's list
 * reference itself rather than a copy, so later changes the caller makes to that list show up in
 * the body.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;
import java.util.List;

/**
 * 设置预置点列表
 */
public class SetPresetPointsRequest extends DeviceExtendJsonRequest {
    private Body body = new Body();

    public SetPresetPointsRequest(int requestId, int channelNo, List<PresetPoint> points) {
        super();
        this.request_id = requestId;
        this.cmd = "SetPresetPoints";
        this.body.chan_no = channelNo;
        this.body.psps = points;
    }

    /**
     * 子对象以下划线规格（遵循服务器格式）
     */
    class Body {
        int chan_no;
        List<PresetPoint> psps;
    }
}
