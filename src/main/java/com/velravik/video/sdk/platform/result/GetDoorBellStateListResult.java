/*
 * Holds doorbell states for one request plus a count passed separately, tagged with the
 * getDoorBellStateList command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.DoolBellState;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDoorBellStateList 的结果
 */
public class GetDoorBellStateListResult extends PlatformResult {

	/**
	 * Leaves list null and count 0.
	 */
	public GetDoorBellStateListResult(int requestId) {
		this.reqCmd = PlatformCmd.getDoorBellStateList;
		this.requestId = requestId;
	}

	private List<DoolBellState> list;
	private int count;

	/**
	 * Both list and count are stored as given, without checks.
	 */
	public GetDoorBellStateListResult(int requestId, List<DoolBellState> list, int count) {
		this.reqCmd = PlatformCmd.getDoorBellStateList;
		this.requestId = requestId;
		this.list = list;
		this.count = count;
	}

}
