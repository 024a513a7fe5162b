package com.velravik.sdk.platform.cache;

public class DeviceCache {
	public int DeviceType;

	public String DeviceHelper;

	private static String instance;

	public static String getInstance() {
		return instance;
	}

}
