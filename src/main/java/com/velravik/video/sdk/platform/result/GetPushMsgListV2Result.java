/*
 * Holds push messages and a count for one request, tagged with the getPushMsgListV2 command and
 * the caller's request id; its fields match those of GetPushMsgListResult.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetPushMsgListV2 的结果
 */
public class GetPushMsgListV2Result extends PlatformResult {

	/**
	 * Leaves pushMsgs null and count 0.
	 */
	public GetPushMsgListV2Result(int requestId) {
		this.reqCmd = PlatformCmd.getPushMsgListV2;
		this.requestId = requestId;
	}

	private List<PushMsg> pushMsgs;
	private int count;

	public GetPushMsgListV2Result(int requestId, List<PushMsg> pushMsgs, int count) {
		this.reqCmd = PlatformCmd.getPushMsgListV2;
		this.requestId = requestId;
		this.pushMsgs = pushMsgs;
		this.count = count;
	}

}
