package com.velravik.sdk.platform.entity.v5;

public class BatteryInfo {
	private long updateTime;

	public long getUpdateTime() {
		return updateTime;
	}

	private float batteryFree;

	public float getBatteryFree() {
		return batteryFree;
	}

	private int batterySize;

	public int getBatterySize() {
		return batterySize;
	}

	private float standbyPower;

	public float getStandbyPower() {
		return standbyPower;
	}

	private String deviceId;

	public String getDeviceId() {
		return deviceId;
	}

	private String workPower;

	public String getWorkPower() {
		return workPower;
	}

}
