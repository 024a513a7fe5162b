package com.velravik.sdk.platform.service.v5;

public class AirlinkService {
	private static String service;

	public static String getService() {
		return service;
	}

}
