/*
 * Carries the reply to a home creation: command tag, request id and, in the full form, the home
 * GUID and home id strings as passed.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CreateHome 的结果
 */
public class CreateHomeResult extends PlatformResult {

	/**
	 * Both strings stay null here.
	 */
	public CreateHomeResult(int requestId) {
		this.reqCmd = PlatformCmd.createHome;
		this.requestId = requestId;
	}

	private String homeGuid;
	private String homeId;

	public CreateHomeResult(int requestId, String homeGuid, String homeId) {
		this.reqCmd = PlatformCmd.createHome;
		this.requestId = requestId;
		this.homeGuid = homeGuid;
		this.homeId = homeId;
	}

}
