package com.velravik.video.sdk.platform.response.v4;

/**
 * 平台应答的body
 */
public class GetDeviceReportDataResponse {
	public String device_data;

}
