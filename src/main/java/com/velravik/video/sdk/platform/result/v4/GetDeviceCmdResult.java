package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceCmd 的结果
 */
public class GetDeviceCmdResult extends PlatformResult {

	public GetDeviceCmdResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceCmd;
		this.requestId = requestId;
	}

	private List<DeviceCmdInfo> deviceCmdList;

	public GetDeviceCmdResult(int requestId, List<DeviceCmdInfo> deviceCmdList) {
		this.reqCmd = PlatformCmd.getDeviceCmd;
		this.requestId = requestId;
		this.deviceCmdList = deviceCmdList;
	}

	private String deviceCmds;

	public String getDeviceCmds() {
		return deviceCmds;
	}

}
