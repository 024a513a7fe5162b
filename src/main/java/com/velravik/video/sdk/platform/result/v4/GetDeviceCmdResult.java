/*
 * Carries the reply to a device command query, holding the command tag, request id and a list of
 * command info entries.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;

import java.util.List;

/**
 * 设备可用命令的结果，每个设备一项
 */
public class GetDeviceCmdResult extends PlatformResult {
	private List<DeviceCmdInfo> deviceCmds;

	public GetDeviceCmdResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceCmd;
		this.requestId = requestId;
	}

	public GetDeviceCmdResult(int requestId, List<DeviceCmdInfo> deviceCmds) {
		// Delegates to the id-only constructor so the command tag and request id are set in one
		// place.
		this(requestId);
		this.deviceCmds = deviceCmds;
	}

	public List<DeviceCmdInfo> getDeviceCmds() {
		return deviceCmds;
	}
}
