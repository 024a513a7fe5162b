/*
 * Carries the reply to a sensor device push list request, tagging it with its command and request
 * id and, when filled, the push messages and a caller-given count.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSensorDevicePushList 的结果
 */
public class GetSensorDevicePushListResult extends PlatformResult {

	public GetSensorDevicePushListResult(int cookie) {
		this.reqCmd = PlatformCmd.getSensorDevicePushList;
		this.requestId = cookie;
	}

	private List<PushMsg> infoList;
	/**
	 * Set as passed, not derived from the size of infoList.
	 */
	private int count;

	public GetSensorDevicePushListResult(int requestId, List<PushMsg> infoList, int count) {
		this.reqCmd = PlatformCmd.getSensorDevicePushList;
		this.requestId = requestId;
		this.infoList = infoList;
		this.count = count;
	}

}
