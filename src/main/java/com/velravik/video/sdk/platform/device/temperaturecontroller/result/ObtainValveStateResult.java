/*
 * Holds the reply to obtainValveState: each constructor pins reqCmd to
 * PlatformCmd.obtainValveState and records requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainValveState 的结果
 */
public class ObtainValveStateResult extends PlatformResult {
	private Integer arg1;

	public ObtainValveStateResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainValveState;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainValveStateResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainValveState;
		this.requestId = requestId;
	}

}
