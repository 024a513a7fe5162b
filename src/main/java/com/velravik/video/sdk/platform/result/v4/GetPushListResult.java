/*
 * Carries the reply to a push list request, with command tag, request id and, in the two-argument
 * form, the push messages as passed.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetPushList 的结果
 */
public class GetPushListResult extends PlatformResult {

	/**
	 * infoList stays null here.
	 */
	public GetPushListResult(int requestId) {
		this.reqCmd = PlatformCmd.getPushList;
		this.requestId = requestId;
	}

	private List<PushMsg> infoList;

	public GetPushListResult(int requestId, List<PushMsg> infoList) {
		this.reqCmd = PlatformCmd.getPushList;
		this.requestId = requestId;
		this.infoList = infoList;
	}

}
