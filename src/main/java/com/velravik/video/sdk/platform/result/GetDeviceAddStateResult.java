/*
 * Holds device add states for one request plus a count passed in separately, tagged with the
 * getDeviceAddState command and the caller's request id; getDeviceState returns the stored list
 * itself.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.DeviceAddState;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceAddState 的结果
 */
public class GetDeviceAddStateResult extends PlatformResult {

	/**
	 * With only a request id, stateList stays null and count 0.
	 */
	public GetDeviceAddStateResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceAddState;
		this.requestId = requestId;
	}

	private List<DeviceAddState> stateList;
	private int count;

	public GetDeviceAddStateResult(int requestId, List<DeviceAddState> stateList, int count) {
		this.reqCmd = PlatformCmd.getDeviceAddState;
		this.requestId = requestId;
		this.stateList = stateList;
		this.count = count;
	}

	public List<DeviceAddState> getDeviceState() {
		return stateList;
	}

}
