package com.velravik.sdk.platform.service;

public class CloudService {
	private static String service;

	public static String getService() {
		return service;
	}

}
