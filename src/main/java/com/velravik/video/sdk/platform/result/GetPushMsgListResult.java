/*
 * Holds push messages for one request plus a count passed separately, tagged with the
 * getPushMsgList command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetPushMsgList 的结果
 */
public class GetPushMsgListResult extends PlatformResult {

	/**
	 * Leaves pushMsgs null and count 0.
	 */
	public GetPushMsgListResult(int requestId) {
		this.reqCmd = PlatformCmd.getPushMsgList;
		this.requestId = requestId;
	}

	private List<PushMsg> pushMsgs;
	private int count;

	public GetPushMsgListResult(int requestId, List<PushMsg> pushMsgs, int count) {
		this.reqCmd = PlatformCmd.getPushMsgList;
		this.requestId = requestId;
		this.pushMsgs = pushMsgs;
		this.count = count;
	}

}
