/*
 * Every constructor chains back to the one-argument form, so the getDeviceList command tag and
 * request id are set first and each wider form only adds fields.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Device;

import java.util.List;

/**
 * 设备列表的结果：获取方式、这一页的设备与服务端给出的总数；
 * 同步调用失败时带错误码与异常
 */
public class GetDeviceListResult extends PlatformResult {
	private GetType getType;
	private List<Device> deviceList;
	private int count;

	public GetDeviceListResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceList;
		this.requestId = requestId;
	}

	public GetDeviceListResult(int requestId, GetType getType) {
		this(requestId);
		this.getType = getType;
	}

	/**
	 * Leaves errorCode and httpException as the base class initialises them; deviceList is kept by
	 * reference, not copied.
	 */
	public GetDeviceListResult(int requestId, GetType getType, List<Device> deviceList, int count) {
		this(requestId, getType);
		this.deviceList = deviceList;
		this.count = count;
	}

	/**
	 * Leaves deviceList null and count 0, so getDeviceList returns null for a failed result.
	 */
	public GetDeviceListResult(int requestId, GetType getType, int errorCode, HttpException httpException) {
		this(requestId, getType);
		this.errorCode = errorCode;
		this.httpException = httpException;
	}

	public GetType getGetType() {
		return getType;
	}

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public int getCount() {
		return count;
	}

}
