package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetMsgPushStatus 的结果
 */
public class GetMsgPushStatusResult extends PlatformResult {

	public GetMsgPushStatusResult(int requestId) {
		this.reqCmd = PlatformCmd.getMsgPushStatus;
		this.requestId = requestId;
	}

}
