/*
 * Holds sensor add states for one request plus a count passed separately, tagged with the
 * getSensorAddState command and the request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.SensorAddState;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetSensorAddState 的结果
 */
public class GetSensorAddStateResult extends PlatformResult {

	/**
	 * The cookie argument becomes the request id; result stays null and count 0.
	 */
	public GetSensorAddStateResult(int cookie) {
		this.reqCmd = PlatformCmd.getSensorAddState;
		this.requestId = cookie;
	}

	private List<SensorAddState> result;
	private int count;

	public GetSensorAddStateResult(int requestId, List<SensorAddState> result, int count) {
		this.reqCmd = PlatformCmd.getSensorAddState;
		this.requestId = requestId;
		this.result = result;
		this.count = count;
	}

}
