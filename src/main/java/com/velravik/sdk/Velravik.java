/*
 * Eager singleton facade: get() returns the one instance. Each service getter forwards to that
 * service's own static accessor on every call instead of holding a reference. The device SDK comes
 * from SdkManager.get(). The nested Builder is created once with the instance and returned
 * unchanged by getBuilder().
 */
package com.velravik.sdk;

import android.content.Context;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.platform.service.SuspendService;
import com.velravik.sdk.platform.service.v5.AirlinkService;
import com.velravik.sdk.platform.service.PlatformDeviceInfoService;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;

/**
 * 第二版SDK的入口：各服务的单例，应用上下文取自com.velravik.video.sdk.Velravik.initialize所设
 */
public class Velravik {
	private static final Velravik instance = new Velravik();
	private final Builder builder = new Builder();

	public static Velravik get() {
		return instance;
	}

	public Builder getBuilder() {
		return builder;
	}

	public CloudService getCloudService() {
		return CloudService.getService();
	}

	public PlatformDeviceInfoService getPlatformDeviceInfoService() {
		return PlatformDeviceInfoService.getService();
	}

	public DeviceInfoService getDeviceInfoService() {
		return DeviceInfoService.getDeviceInfoService();
	}

	/** 设备SDK：设备命令与回调 */
	public SdkManager getDeviceSdk() {
		return SdkManager.get();
	}

	public PlatformDeviceService getPlatformDeviceService() {
		return PlatformDeviceService.getService();
	}

	public SuspendService getSuspendService() {
		return SuspendService.getService();
	}

	public AirlinkService getAirlinkService() {
		return AirlinkService.getService();
	}

	/** SDK的设置 */
	public static class Builder {
		/**
		 * Holds nothing itself and reads the video SDK's context on each call, so the result is
		 * whatever context that SDK holds at the time.
		 */
		public Context getContext() {
			return com.velravik.video.sdk.Velravik.getContext();
		}
	}
}
