/*
 * Result type for the ControlFloorLampLinkSwitch command; it adds nothing to its base.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class FloorLampControlLinkSwitchResult extends DeviceExtendJsonResult {
}
