/*
 * Holds the reply to obtainSN: each constructor fixes reqCmd to PlatformCmd.obtainSN and stores
 * requestId, and the longer one also keeps a String arg1.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainSN 的结果
 */
public class ObtainSNResult extends PlatformResult {
	private String arg1;

	public ObtainSNResult(int requestId, String arg1) {
		this.reqCmd = PlatformCmd.obtainSN;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Here arg1 is left null.
	 */
	public ObtainSNResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainSN;
		this.requestId = requestId;
	}

}
