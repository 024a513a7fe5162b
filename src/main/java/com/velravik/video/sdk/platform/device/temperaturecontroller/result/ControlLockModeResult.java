package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlLockMode 的结果
 */
public class ControlLockModeResult extends PlatformResult {

	public ControlLockModeResult(int requestId) {
		this.reqCmd = PlatformCmd.controlLockMode;
		this.requestId = requestId;
	}

	private String arg1;
	private int currentState;

	public ControlLockModeResult(int requestId, String arg1, int currentState) {
		this.reqCmd = PlatformCmd.controlLockMode;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}

}
