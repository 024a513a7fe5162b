package com.velravik.video.sdk.platform.result.v4;

import java.util.ArrayList;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceReportData 的结果
 */
public class GetDeviceReportDataResult extends PlatformResult {

	public GetDeviceReportDataResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceReportData;
		this.requestId = requestId;
	}

	private Object arg1;
	private Object arg2;
	private Object arg3;
	private Object arg4;

	public GetDeviceReportDataResult(int requestId, Object arg1, Object arg2, Object arg3, Object arg4) {
		this.reqCmd = PlatformCmd.getDeviceReportData;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.arg3 = arg3;
		this.arg4 = arg4;
	}

	private List<Integer> intDatas;

	public List<Integer> getIntDatas() {
		return intDatas;
	}

	private List<Long> longDatas;

	public List<Long> getLongDatas() {
		return longDatas;
	}

	private ArrayList<byte[]> byteDatas;

	public ArrayList<byte[]> getByteDatas() {
		return byteDatas;
	}

	private List<Double> doubleDatas;

	public List<Double> getDoubleDatas() {
		return doubleDatas;
	}

}
