/*
 * Reply object for the getSysPushList command: each constructor sets the inherited command tag and
 * the given request id, and the second one also keeps a reference to the supplied list of system
 * messages.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.SysMsgInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSysPushList 的结果
 */
public class GetSysPushListResult extends PlatformResult {

	public GetSysPushListResult(int requestId) {
		this.reqCmd = PlatformCmd.getSysPushList;
		this.requestId = requestId;
	}

	private List<SysMsgInfo> infoList;

	public GetSysPushListResult(int requestId, List<SysMsgInfo> infoList) {
		this.reqCmd = PlatformCmd.getSysPushList;
		this.requestId = requestId;
		this.infoList = infoList;
	}

}
