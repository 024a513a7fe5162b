/*
 * Carries the reply to a home area creation, with command tag, request id and, in the two-argument
 * form, the area GUID string as passed.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CreateHomeArea 的结果
 */
public class CreateHomeAreaResult extends PlatformResult {

	/**
	 * areaGuid stays null here.
	 */
	public CreateHomeAreaResult(int requestId) {
		this.reqCmd = PlatformCmd.createHomeArea;
		this.requestId = requestId;
	}

	private String areaGuid;

	public CreateHomeAreaResult(int requestId, String areaGuid) {
		this.reqCmd = PlatformCmd.createHomeArea;
		this.requestId = requestId;
		this.areaGuid = areaGuid;
	}

}
