/*
 * Carries the reply to a custom command, made of a result code and a list of raw byte arguments
 * that are stored just as they were given.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CustomCmd 的结果
 */
public class CustomCmdResult extends PlatformResult {
	private int cmdResult;
	private List<byte[]> byteArgs;

	public CustomCmdResult(int requestId, int cmdResult, List<byte[]> byteArgs) {
		this.reqCmd = PlatformCmd.customCmd;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.byteArgs = byteArgs;
	}


	/**
	 * Leaves byteArgs null and cmdResult at 0 in this form.
	 */
	public CustomCmdResult(int requestId) {
		this.reqCmd = PlatformCmd.customCmd;
		this.requestId = requestId;
	}

}
