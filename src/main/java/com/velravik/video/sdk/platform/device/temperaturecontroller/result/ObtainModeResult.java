/*
 * Holds the reply to obtainMode: each constructor pins reqCmd to PlatformCmd.obtainMode and
 * records requestId, and the longer one also keeps an Integer arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainMode 的结果
 */
public class ObtainModeResult extends PlatformResult {
	private Integer arg1;

	public ObtainModeResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainMode;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainModeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainMode;
		this.requestId = requestId;
	}

}
