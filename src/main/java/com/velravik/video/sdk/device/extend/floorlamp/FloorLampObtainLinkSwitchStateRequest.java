/*
 * Builds an ObtainFloorLampLinkSwitchState command. The constructor sets the inherited request_id
 * and cmd and puts the target device id and channel number into the body.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class FloorLampObtainLinkSwitchStateRequest extends DeviceExtendJsonRequest {
    public Body body = new Body();

    public FloorLampObtainLinkSwitchStateRequest(int requestId, String deviceId, int channelNo) {
        this.request_id = requestId;
        this.cmd = "ObtainFloorLampLinkSwitchState";
        body.device_id = deviceId;
        body.chan_no = channelNo;
    }

    class Body {
        String device_id;     //终端 ID
        int chan_no;            //终端通道号，全局有效
    }
}
