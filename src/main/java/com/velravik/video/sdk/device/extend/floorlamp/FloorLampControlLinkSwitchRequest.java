/*
 * Builds a ControlFloorLampLinkSwitch command. The constructor sets the inherited request_id and
 * cmd, then fills the body with the device id, the channel number and the switch state's integer.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class FloorLampControlLinkSwitchRequest extends DeviceExtendJsonRequest {
    public Body body = new Body();

    public FloorLampControlLinkSwitchRequest(int requestId, String deviceId, int channelNo, LinkSwitchState switchState) {
        this.request_id = requestId;
        this.cmd = "ControlFloorLampLinkSwitch";

        body.device_id = deviceId;
        body.chan_no = channelNo;
        // Here OPEN is sent as 1 and CLOSE as 2, not 0; a null switchState throws
        // NullPointerException.
        body.switch_state = switchState.getStateValue();
    }

    class Body {
        String device_id;     //终端 ID
        int chan_no;            //终端通道号，全局有效
        int switch_state;  //联动开关的状态 1：开启 2：关闭
    }
}
