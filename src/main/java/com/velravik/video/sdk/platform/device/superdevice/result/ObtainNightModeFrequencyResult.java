/*
 * Carries the night mode frequency read back for obtainNightModeFrequency, together with its
 * request id.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainNightModeFrequency 的结果
 */
public class ObtainNightModeFrequencyResult extends PlatformResult {
	private Integer arg1;

	public ObtainNightModeFrequencyResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainNightModeFrequency;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Leaves arg1 null, so unboxing it into an int would throw.
	 */
	public ObtainNightModeFrequencyResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainNightModeFrequency;
		this.requestId = requestId;
	}

}
