/*
 * Holds the reply to obtainScreenDisplay: each constructor fixes reqCmd to
 * PlatformCmd.obtainScreenDisplay and stores requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainScreenDisplay 的结果
 */
public class ObtainScreenDisplayResult extends PlatformResult {
	private Integer arg1;

	public ObtainScreenDisplayResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainScreenDisplay;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainScreenDisplayResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainScreenDisplay;
		this.requestId = requestId;
	}

}
