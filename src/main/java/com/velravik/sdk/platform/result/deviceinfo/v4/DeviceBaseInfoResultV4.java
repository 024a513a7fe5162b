package com.velravik.sdk.platform.result.deviceinfo.v4;

import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeviceBaseInfoResultV4 的结果
 */
public class DeviceBaseInfoResultV4 extends PlatformResult {
	private List<String> deviceBaseInfoList;

	public List<String> getDeviceBaseInfoList() {
		return deviceBaseInfoList;
	}

}
