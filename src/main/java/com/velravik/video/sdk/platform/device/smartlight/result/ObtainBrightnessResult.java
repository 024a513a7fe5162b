/*
 * Carries a brightness reading tagged with obtainBrightness and the request id.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainBrightness 的结果
 */
public class ObtainBrightnessResult extends PlatformResult {
	private Integer arg1;

	public ObtainBrightnessResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainBrightness;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Leaves arg1 null here, which differs from a reading of 0.
	 */
	public ObtainBrightnessResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainBrightness;
		this.requestId = requestId;
	}

}
