/*
 * Carries the reply to a system message list request, with its command tag, request id and, in the
 * two-argument form, the list of messages as passed in.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.SystemMsgNew;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSysMsgListV2 的结果
 */
public class GetSysMsgListV2Result extends PlatformResult {

	/**
	 * sysMsgs stays null here.
	 */
	public GetSysMsgListV2Result(int requestId) {
		this.reqCmd = PlatformCmd.getSysMsgListV2;
		this.requestId = requestId;
	}

	private List<SystemMsgNew> sysMsgs;

	public GetSysMsgListV2Result(int requestId, List<SystemMsgNew> sysMsgs) {
		this.reqCmd = PlatformCmd.getSysMsgListV2;
		this.requestId = requestId;
		this.sysMsgs = sysMsgs;
	}

}
