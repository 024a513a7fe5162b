/*
 * Holds the reply to obtainModeWorkState: each constructor fixes reqCmd to
 * PlatformCmd.obtainModeWorkState and stores requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainModeWorkState 的结果
 */
public class ObtainModeWorkStateResult extends PlatformResult {
	private Integer arg1;

	public ObtainModeWorkStateResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainModeWorkState;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainModeWorkStateResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainModeWorkState;
		this.requestId = requestId;
	}

}
