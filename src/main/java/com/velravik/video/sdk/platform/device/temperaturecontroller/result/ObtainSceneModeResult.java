/*
 * Holds the reply to obtainSceneMode: each constructor pins reqCmd to PlatformCmd.obtainSceneMode
 * and records requestId, and the longer one also keeps an Integer arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainSceneMode 的结果
 */
public class ObtainSceneModeResult extends PlatformResult {
	private Integer arg1;

	public ObtainSceneModeResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainSceneMode;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainSceneModeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainSceneMode;
		this.requestId = requestId;
	}

}
