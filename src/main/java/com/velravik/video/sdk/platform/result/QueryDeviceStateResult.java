/*
 * Carries the reply to a device state query: command tag, request id and, in the full form, the
 * device work states with a caller-supplied count.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.DeviceWorkState;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * QueryDeviceState 的结果
 */
public class QueryDeviceStateResult extends PlatformResult {

	public QueryDeviceStateResult(int requestId) {
		this.reqCmd = PlatformCmd.queryDeviceState;
		this.requestId = requestId;
	}

	private List<DeviceWorkState> list;
	/**
	 * Not derived from list; both are stored as passed.
	 */
	private int count;

	public QueryDeviceStateResult(int requestId, List<DeviceWorkState> list, int count) {
		this.reqCmd = PlatformCmd.queryDeviceState;
		this.requestId = requestId;
		this.list = list;
		this.count = count;
	}

}
