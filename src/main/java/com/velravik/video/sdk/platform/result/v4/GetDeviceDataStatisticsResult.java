/*
 * Carries the reply to a device data statistics request, holding the command tag, request id and,
 * in the full form, an ArrayList of statistics entries.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.entity.v4.DataStatistics;
import java.util.ArrayList;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceDataStatistics 的结果
 */
public class GetDeviceDataStatisticsResult extends PlatformResult {

	/**
	 * dataList stays null here.
	 */
	public GetDeviceDataStatisticsResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceDataStatistics;
		this.requestId = requestId;
	}

	/**
	 * Typed as ArrayList, so callers must pass that concrete class.
	 */
	private ArrayList<DataStatistics> dataList;

	public GetDeviceDataStatisticsResult(int requestId, ArrayList<DataStatistics> dataList) {
		this.reqCmd = PlatformCmd.getDeviceDataStatistics;
		this.requestId = requestId;
		this.dataList = dataList;
	}

}
