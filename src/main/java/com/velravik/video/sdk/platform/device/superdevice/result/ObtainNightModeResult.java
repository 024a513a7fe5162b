/*
 * Carries the night mode read back, as a boxed Integer, for obtainNightMode.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainNightMode 的结果
 */
public class ObtainNightModeResult extends PlatformResult {
	private Integer arg1;

	public ObtainNightModeResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainNightMode;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Leaves arg1 null in this form.
	 */
	public ObtainNightModeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainNightMode;
		this.requestId = requestId;
	}

}
