package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlSceneMode 的结果
 */
public class ControlSceneModeResult extends PlatformResult {

	public ControlSceneModeResult(int requestId) {
		this.reqCmd = PlatformCmd.controlSceneMode;
		this.requestId = requestId;
	}

	private String arg1;
	private int currentState;

	public ControlSceneModeResult(int requestId, String arg1, int currentState) {
		this.reqCmd = PlatformCmd.controlSceneMode;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}

}
