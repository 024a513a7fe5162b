/*
 * Carries the connect mode read back for an obtainConnectMode request, together with its request
 * id.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainConnectMode 的结果
 */
public class ObtainConnectModeResult extends PlatformResult {
	private Integer arg1;

	public ObtainConnectModeResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainConnectMode;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Leaves arg1 null when the object is built from the request id alone.
	 */
	public ObtainConnectModeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainConnectMode;
		this.requestId = requestId;
	}

}
