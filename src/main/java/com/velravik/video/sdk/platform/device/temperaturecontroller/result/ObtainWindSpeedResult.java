/*
 * Holds the reply to obtainWindSpeed: each constructor pins reqCmd to PlatformCmd.obtainWindSpeed
 * and records requestId, and the longer one also keeps an Integer arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainWindSpeed 的结果
 */
public class ObtainWindSpeedResult extends PlatformResult {
	private Integer arg1;

	public ObtainWindSpeedResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainWindSpeed;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainWindSpeedResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainWindSpeed;
		this.requestId = requestId;
	}

}
