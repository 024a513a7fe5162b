/*
 * Carries the current power value read back for obtainCurrentPower, along with the request id.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainCurrentPower 的结果
 */
public class ObtainCurrentPowerResult extends PlatformResult {
	private Integer arg1;

	public ObtainCurrentPowerResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainCurrentPower;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Leaves arg1 null, unlike a reading of 0.
	 */
	public ObtainCurrentPowerResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainCurrentPower;
		this.requestId = requestId;
	}

}
