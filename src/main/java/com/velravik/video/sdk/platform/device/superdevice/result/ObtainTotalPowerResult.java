/*
 * Holds the reply to obtainTotalPower: each constructor pins reqCmd to
 * PlatformCmd.obtainTotalPower and records requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTotalPower 的结果
 */
public class ObtainTotalPowerResult extends PlatformResult {
	private Integer arg1;

	public ObtainTotalPowerResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainTotalPower;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * This builds the result with no value, so arg1 remains null.
	 */
	public ObtainTotalPowerResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTotalPower;
		this.requestId = requestId;
	}

}
