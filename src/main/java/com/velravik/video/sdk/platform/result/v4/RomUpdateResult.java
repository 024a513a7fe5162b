/*
 * Reply for the romUpdate command: both constructors set the inherited command tag and request id,
 * and the second also keeps the given RomUpdate entity.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.entity.v4.RomUpdate;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * RomUpdate 的结果
 */
public class RomUpdateResult extends PlatformResult {

	public RomUpdateResult(int requestId) {
		this.reqCmd = PlatformCmd.romUpdate;
		this.requestId = requestId;
	}

	private RomUpdate romUpdate;

	public RomUpdateResult(int requestId, RomUpdate romUpdate) {
		this.reqCmd = PlatformCmd.romUpdate;
		this.requestId = requestId;
		this.romUpdate = romUpdate;
	}

}
