/*
 * Holds the ObtainFloorLampLinkSwitchState reply. getLinkSwitchState maps switch_state 1 to OPEN
 * and 2 to CLOSE, so an unfilled body with the default 0 throws IllegalArgumentException.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class FloorLampObtainLinkSwitchStateResult extends DeviceExtendJsonResult {
    public Body body = new Body();

    public LinkSwitchState getLinkSwitchState() {
        return LinkSwitchState.getLinkSwitchState(body.switch_state);
    }

    class Body {
        int switch_state; //联动开关的状态 1：开启 2：关闭
    }
}
