/*
 * Holds a list of device push messages and a separate size value, tagged with the getDevMsgList
 * command and the request id; getPushMsgList returns the stored list itself.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDevMsgList 的结果
 */
public class GetDevMsgListResult extends PlatformResult {

	/**
	 * Leaves resultList null and size 0, so getPushMsgList returns null here.
	 */
	public GetDevMsgListResult(int requestId) {
		this.reqCmd = PlatformCmd.getDevMsgList;
		this.requestId = requestId;
	}

	private List<PushMsg> resultList;
	private int size;

	public GetDevMsgListResult(int requestId, List<PushMsg> resultList, int size) {
		this.reqCmd = PlatformCmd.getDevMsgList;
		this.requestId = requestId;
		this.resultList = resultList;
		this.size = size;
	}

	public List<PushMsg> getPushMsgList() {
		return resultList;
	}

}
