/*
 * Holds the reply to obtainLockMode: each constructor pins reqCmd to PlatformCmd.obtainLockMode
 * and records requestId, and the longer one also keeps an Integer arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainLockMode 的结果
 */
public class ObtainLockModeResult extends PlatformResult {
	private Integer arg1;

	public ObtainLockModeResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainLockMode;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainLockModeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainLockMode;
		this.requestId = requestId;
	}

}
