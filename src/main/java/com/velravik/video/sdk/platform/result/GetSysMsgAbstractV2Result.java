/*
 * Carries the reply to a system message abstract request: its command tag, request id and, in the
 * full form, an unread count and the last message object from the response type.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSysMsgAbstractV2 的结果
 */
public class GetSysMsgAbstractV2Result extends PlatformResult {

	/**
	 * Leaves unreadCount at 0 and lastMsg null.
	 */
	public GetSysMsgAbstractV2Result(int requestId) {
		this.reqCmd = PlatformCmd.getSysMsgAbstractV2;
		this.requestId = requestId;
	}

	private int unreadCount;
	private com.velravik.video.sdk.platform.response.GetSysMsgAbstractV2Response.LastMsg lastMsg;

	public GetSysMsgAbstractV2Result(int requestId, int unreadCount, com.velravik.video.sdk.platform.response.GetSysMsgAbstractV2Response.LastMsg lastMsg) {
		this.reqCmd = PlatformCmd.getSysMsgAbstractV2;
		this.requestId = requestId;
		this.unreadCount = unreadCount;
		this.lastMsg = lastMsg;
	}

}
