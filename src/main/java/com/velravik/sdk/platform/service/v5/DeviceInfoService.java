package com.velravik.sdk.platform.service.v5;

public class DeviceInfoService {
	private static String deviceInfoService;

	public static String getDeviceInfoService() {
		return deviceInfoService;
	}

}
