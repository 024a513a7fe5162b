/*
 * Result type for the ControlRecord command; it adds nothing to its base.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvControlRecordResult extends DeviceExtendJsonResult {
}
