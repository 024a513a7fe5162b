/*
 * Holds the extra device info records for one request, tagged with the getDeviceOtherInfo command
 * and the caller's request id; getDeviceOtherInfos returns the stored list itself.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceOtherInfo 的结果
 */
public class GetDeviceOtherInfoResult extends PlatformResult {

	/**
	 * Leaves infos null, so getDeviceOtherInfos returns null here.
	 */
	public GetDeviceOtherInfoResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceOtherInfo;
		this.requestId = requestId;
	}

	private List<DeviceOtherInfo> infos;

	public GetDeviceOtherInfoResult(int requestId, List<DeviceOtherInfo> infos) {
		this.reqCmd = PlatformCmd.getDeviceOtherInfo;
		this.requestId = requestId;
		this.infos = infos;
	}

	public List<DeviceOtherInfo> getDeviceOtherInfos() {
		return infos;
	}

}
