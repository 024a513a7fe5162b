/*
 * Result for listing a central device's sub-devices. Every constructor tags it with
 * getCentralSubDeviceList and a request id. The success constructor keeps the sub-device list and
 * a count. The two error constructors take an error code and either an HttpClientException or an
 * HttpException.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.exception.HttpClientException;
import java.util.List;
import com.velravik.video.sdk.platform.entity.CentralSubDeviceInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCentralSubDeviceList 的结果
 */
public class GetCentralSubDeviceListResult extends PlatformResult {

	/**
	 * The cookie argument is stored as the request id.
	 */
	public GetCentralSubDeviceListResult(int cookie) {
		this.reqCmd = PlatformCmd.getCentralSubDeviceList;
		this.requestId = cookie;
	}

	/**
	 * Set only by the list constructor together with count; it stays null for the other
	 * constructors.
	 */
	private List<CentralSubDeviceInfo> list;
	private int count;

	public GetCentralSubDeviceListResult(int requestId, List<CentralSubDeviceInfo> list, int count) {
		this.reqCmd = PlatformCmd.getCentralSubDeviceList;
		this.requestId = requestId;
		this.list = list;
		this.count = count;
	}

	private int arg1;
	private HttpClientException arg2;

	/**
	 * Writes the error code and exception into the inherited errorCode and httpException fields;
	 * the list stays null.
	 */
	public GetCentralSubDeviceListResult(int arg0, int arg1, HttpClientException arg2) {
		this.reqCmd = PlatformCmd.getCentralSubDeviceList;
		this.requestId = arg0;
		this.errorCode = arg1;
		this.httpException = arg2;
	}



	private HttpException exception;

	/**
	 * Same as the constructor above, but it takes an HttpException; both write to the same
	 * inherited fields.
	 */
	public GetCentralSubDeviceListResult(int arg0, int arg1, HttpException exception) {
		this.reqCmd = PlatformCmd.getCentralSubDeviceList;
		this.requestId = arg0;
		this.errorCode = arg1;
		this.httpException = exception;
	}

}
