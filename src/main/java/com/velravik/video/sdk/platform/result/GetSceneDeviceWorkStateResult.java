/*
 * Holds device work states for one scene request plus a count passed separately, tagged with the
 * getSceneDeviceWorkState command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.DeviceWorkState;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSceneDeviceWorkState 的结果
 */
public class GetSceneDeviceWorkStateResult extends PlatformResult {

	/**
	 * Leaves list null and count 0.
	 */
	public GetSceneDeviceWorkStateResult(int requestId) {
		this.reqCmd = PlatformCmd.getSceneDeviceWorkState;
		this.requestId = requestId;
	}

	private List<DeviceWorkState> list;
	private int count;

	/**
	 * count is stored as given, not computed from list.
	 */
	public GetSceneDeviceWorkStateResult(int requestId, List<DeviceWorkState> list, int count) {
		this.reqCmd = PlatformCmd.getSceneDeviceWorkState;
		this.requestId = requestId;
		this.list = list;
		this.count = count;
	}

}
