/*
 * Carries the reply to a system message list request, holding the command tag, request id and,
 * when filled, the message list with a caller-supplied count.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.SystemMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSystemMsgList 的结果
 */
public class GetSystemMsgListResult extends PlatformResult {

	public GetSystemMsgListResult(int requestId) {
		this.reqCmd = PlatformCmd.getSystemMsgList;
		this.requestId = requestId;
	}

	private List<SystemMsg> list;
	/**
	 * Stored as given; nothing checks it against the list size.
	 */
	private int count;

	public GetSystemMsgListResult(int requestId, List<SystemMsg> list, int count) {
		this.reqCmd = PlatformCmd.getSystemMsgList;
		this.requestId = requestId;
		this.list = list;
		this.count = count;
	}

}
