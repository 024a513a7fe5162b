/*
 * Carries the attachment tokens for one request and tags the inherited fields with the
 * getMsgSecurityTokens command and the request id.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 消息附件下载凭证的结果
 */
public class GetMsgSecurityTokensResult extends PlatformResult {
	/**
	 * Holds the list that CloudService.getMsgSecurityTokens read from the reply body, exactly as
	 * it was returned.
	 */
	private List<MsgSecurityToken> msgSecurityTokens;

	public GetMsgSecurityTokensResult(int requestId, List<MsgSecurityToken> msgSecurityTokens) {
		this.reqCmd = PlatformCmd.getMsgSecurityTokens;
		this.requestId = requestId;
		this.msgSecurityTokens = msgSecurityTokens;
	}

	public List<MsgSecurityToken> getMsgSecurityTokens() {
		return msgSecurityTokens;
	}
}
