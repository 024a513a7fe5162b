/*
 * Holds a device statistics reply, tagged with the getDeviceStatisticalInfo command and the
 * request id: either the info list with a count, or an error code and HttpException on failure.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import java.util.List;
import com.velravik.video.sdk.platform.entity.StatisticalInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceStatisticalInfo 的结果
 */
public class GetDeviceStatisticalInfoResult extends PlatformResult {

	/**
	 * The cookie argument becomes the request id.
	 */
	public GetDeviceStatisticalInfoResult(int cookie) {
		this.reqCmd = PlatformCmd.getDeviceStatisticalInfo;
		this.requestId = cookie;
	}

	private List<StatisticalInfo> infos;
	private int count;

	public GetDeviceStatisticalInfoResult(int requestId, List<StatisticalInfo> infos, int count) {
		this.reqCmd = PlatformCmd.getDeviceStatisticalInfo;
		this.requestId = requestId;
		this.infos = infos;
		this.count = count;
	}

	private int arg1;
	private HttpException exception;

	/**
	 * arg0 becomes the request id and arg1 the inherited error code; infos stays null and count 0.
	 */
	public GetDeviceStatisticalInfoResult(int arg0, int arg1, HttpException exception) {
		this.reqCmd = PlatformCmd.getDeviceStatisticalInfo;
		this.requestId = arg0;
		this.errorCode = arg1;
		this.httpException = exception;
	}

	private Object arg2;


}
