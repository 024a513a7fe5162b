/*
 * Carries the reply to a device feature request, with command tag, request id and, in the
 * two-argument form, the feature list as passed.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.entity.v4.DeviceFeature;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceFeature 的结果
 */
public class GetDeviceFeatureResult extends PlatformResult {

	/**
	 * list stays null here.
	 */
	public GetDeviceFeatureResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceFeature;
		this.requestId = requestId;
	}

	private List<DeviceFeature> list;

	public GetDeviceFeatureResult(int requestId, List<DeviceFeature> list) {
		this.reqCmd = PlatformCmd.getDeviceFeature;
		this.requestId = requestId;
		this.list = list;
	}

}
