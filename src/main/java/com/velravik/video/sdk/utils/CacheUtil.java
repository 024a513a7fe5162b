package com.velravik.video.sdk.utils;

import com.velravik.video.sdk.platform.entity.Session;
public class CacheUtil {
	private static String cacheCloudAccName;

	public static String getCacheCloudAccName() {
		return cacheCloudAccName;
	}

	private static String cacheCloudAccPsw;

	public static String getCacheCloudAccPsw() {
		return cacheCloudAccPsw;
	}

	public static void saveCloudAccInfo(Session arg0) {
	}

}
