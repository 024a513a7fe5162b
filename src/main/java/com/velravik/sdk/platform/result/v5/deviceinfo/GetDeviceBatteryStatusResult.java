package com.velravik.sdk.platform.result.v5.deviceinfo;

import java.util.List;
import com.velravik.sdk.platform.entity.v5.BatteryInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceBatteryStatus 的结果
 */
public class GetDeviceBatteryStatusResult extends PlatformResult {
	private List<BatteryInfo> batteryInfos;

	public List<BatteryInfo> getBatteryInfos() {
		return batteryInfos;
	}

}
