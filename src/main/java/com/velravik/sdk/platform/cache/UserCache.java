package com.velravik.sdk.platform.cache;

public class UserCache {
	private static String cache;

	public static String getCache() {
		return cache;
	}

}
