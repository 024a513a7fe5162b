package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import java.util.List;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceList 的结果
 */
public class GetDeviceListResult extends PlatformResult {
	private GetType getType;

	public GetDeviceListResult(int requestId, GetType getType) {
		this.reqCmd = PlatformCmd.getDeviceList;
		this.requestId = requestId;
		this.getType = getType;
	}


	public GetDeviceListResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceList;
		this.requestId = requestId;
	}

	private List<com.velravik.video.sdk.platform.entity.v4.Device> totalList;
	private int size;

	public GetDeviceListResult(int requestId, GetType getType, List<Device> totalList, int size) {
		this.reqCmd = PlatformCmd.getDeviceList;
		this.requestId = requestId;
		this.getType = getType;
		this.totalList = totalList;
		this.size = size;
	}

	private int arg2;
	private HttpException exception;

	public GetDeviceListResult(int arg0, GetType getType, int arg2, HttpException exception) {
		this.reqCmd = PlatformCmd.getDeviceList;
		this.requestId = arg0;
		this.getType = getType;
		this.arg2 = arg2;
		this.exception = exception;
	}

	private int code;
	private Object arg3;

	public GetDeviceListResult(int arg0, GetType getType, int code, Object arg3) {
		this.reqCmd = PlatformCmd.getDeviceList;
		this.requestId = arg0;
		this.getType = getType;
		this.code = code;
		this.arg3 = arg3;
	}


	public GetDeviceListResult(int arg0, GetType getType, int arg2, HttpClientException arg3) {
		this.reqCmd = PlatformCmd.getDeviceList;
		this.requestId = arg0;
		this.getType = getType;
		this.arg2 = arg2;
		this.arg3 = arg3;
	}


	public GetDeviceListResult(int requestId, GetType getType, List<com.velravik.video.sdk.platform.entity.Device> totalList, int size) {
		this.reqCmd = PlatformCmd.getDeviceList;
		this.requestId = requestId;
		this.getType = getType;
		this.totalList = totalList;
		this.size = size;
	}

}
