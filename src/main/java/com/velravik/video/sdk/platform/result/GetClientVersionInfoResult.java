/*
 * Holds the reply to a client-version query, tagged with the getClientVersionInfo command and the
 * caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.ClientUpdateInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetClientVersionInfo 的结果
 */
public class GetClientVersionInfoResult extends PlatformResult {

	/**
	 * Sets only the command tag and request id, so info stays null.
	 */
	public GetClientVersionInfoResult(int requestId) {
		this.reqCmd = PlatformCmd.getClientVersionInfo;
		this.requestId = requestId;
	}

	private ClientUpdateInfo info;

	public GetClientVersionInfoResult(int requestId, ClientUpdateInfo info) {
		this.reqCmd = PlatformCmd.getClientVersionInfo;
		this.requestId = requestId;
		this.info = info;
	}

}
