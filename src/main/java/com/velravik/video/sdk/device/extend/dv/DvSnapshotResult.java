/*
 * Result type for the Snapshot command; it adds nothing to its base.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvSnapshotResult extends DeviceExtendJsonResult {
}
