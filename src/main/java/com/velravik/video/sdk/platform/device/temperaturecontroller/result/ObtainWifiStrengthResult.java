/*
 * Holds the reply to obtainWifiStrength: each constructor pins reqCmd to
 * PlatformCmd.obtainWifiStrength and records requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainWifiStrength 的结果
 */
public class ObtainWifiStrengthResult extends PlatformResult {
	private Integer arg1;

	public ObtainWifiStrengthResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainWifiStrength;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainWifiStrengthResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainWifiStrength;
		this.requestId = requestId;
	}

}
