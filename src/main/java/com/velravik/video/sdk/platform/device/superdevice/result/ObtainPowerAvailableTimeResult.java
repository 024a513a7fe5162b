/*
 * Carries the available power time read back for obtainPowerAvailableTime, together with its
 * request id.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainPowerAvailableTime 的结果
 */
public class ObtainPowerAvailableTimeResult extends PlatformResult {
	private Integer arg1;

	public ObtainPowerAvailableTimeResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainPowerAvailableTime;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Leaves arg1 null here, and the full constructor also accepts null.
	 */
	public ObtainPowerAvailableTimeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainPowerAvailableTime;
		this.requestId = requestId;
	}

}
