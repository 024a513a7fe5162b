/*
 * Holds the reply to obtainFanState: each constructor pins reqCmd to PlatformCmd.obtainFanState
 * and records requestId, and the longer one also keeps an Integer arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainFanState 的结果
 */
public class ObtainFanStateResult extends PlatformResult {
	private Integer arg1;

	public ObtainFanStateResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainFanState;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainFanStateResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainFanState;
		this.requestId = requestId;
	}

}
