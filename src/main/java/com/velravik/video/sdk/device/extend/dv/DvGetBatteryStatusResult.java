/*
 * Holds the GetBatteryStatus reply body and exposes its fields through getters. getBatteryType
 * converts the raw battery_type through BatteryType, so a value other than 0 or 1 throws
 * IllegalArgumentException when it is called.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvGetBatteryStatusResult extends DeviceExtendJsonResult {
	public Body body = new Body();


	public BatteryType getBatteryType() {
		return BatteryType.getBatteryType(this.body.battery_type);
	}

	public int getCapacityPercent() {
		return this.body.capacity_percent;
	}

	/**
	 * use_time is in seconds, so a value of 5400 means 90 minutes of use remain.
	 */
	public int getCanUseSecTime() {
		return this.body.use_time;
	}

	public int getTotalCapacity() {
		return this.body.battery_capacity;
	}

	/**
	 * 子对象以下划线规格（遵循服务器格式）
	 */
	public class Body {
		public int battery_type;            // 0: 电源  1: 电池
		public int capacity_percent;        // 电池电量百分比
		public int use_time;                // 剩余可用时间（单位：秒）
		public int battery_capacity;        // 电池总容量
	}
}
