/*
 * Snapshot of a home-life device's status: online and work state, battery, link quality, air
 * readings, switch state and power, and light brightness and color. Values are filled through
 * setters and kept as given, most as unparsed strings; only onlineType can be read back.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.PowerSupply;
import com.velravik.video.sdk.platform.constant.SwitchState;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.WorkState;
public class DeviceHomeLifeInfo {
	/**
	 * The only field with a getter; null until setOnlineType runs.
	 */
	private OnlineType onlineType;

	public OnlineType getOnlineType() {
		return onlineType;
	}

	private WorkState workStatus;

	public void setWorkStatus(WorkState workStatus) {
		this.workStatus = workStatus;
	}

	private boolean hasBattery;

	public void setHasBattery(boolean hasBattery) {
		this.hasBattery = hasBattery;
	}

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Links this device to its central device, as CentralSubDeviceInfo does.
	 */
	private String centerDeviceId;

	public void setCenterDeviceId(String centerDeviceId) {
		this.centerDeviceId = centerDeviceId;
	}

	public void setOnlineType(OnlineType onlineType) {
		this.onlineType = onlineType;
	}

	/**
	 * Int, 0 until set; nothing here checks its range.
	 */
	private int linkQualit;

	public void setLinkQualit(int linkQualit) {
		this.linkQualit = linkQualit;
	}

	private int deviceStatus;

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	/**
	 * Battery readings are strings stored as given, null when the platform sends none.
	 */
	private String batteryElectricity;

	public void setBatteryElectricity(String batteryElectricity) {
		this.batteryElectricity = batteryElectricity;
	}

	private String batteryCapacity;

	public void setBatteryCapacity(String batteryCapacity) {
		this.batteryCapacity = batteryCapacity;
	}

	/**
	 * Humidity and the air readings below are unparsed strings, so a missing reading stays null
	 * rather than 0.
	 */
	private String humidityAbsolute;

	public void setHumidityAbsolute(String humidityAbsolute) {
		this.humidityAbsolute = humidityAbsolute;
	}

	private String humidityRelative;

	public void setHumidityRelative(String humidityRelative) {
		this.humidityRelative = humidityRelative;
	}

	private String airQuality;

	public void setAirQuality(String airQuality) {
		this.airQuality = airQuality;
	}

	private String pm10;

	public void setPm10(String pm10) {
		this.pm10 = pm10;
	}

	private String pm2_5;

	public void setPm2_5(String pm2_5) {
		this.pm2_5 = pm2_5;
	}

	private String no2;

	public void setNo2(String no2) {
		this.no2 = no2;
	}

	private String so2;

	public void setSo2(String so2) {
		this.so2 = so2;
	}

	private String o3;

	public void setO3(String o3) {
		this.o3 = o3;
	}

	private String co;

	public void setCo(String co) {
		this.co = co;
	}

	private SwitchState switchState;

	public void setSwitchState(SwitchState switchState) {
		this.switchState = switchState;
	}

	private String switchCurrentPower;

	public void setSwitchCurrentPower(String switchCurrentPower) {
		this.switchCurrentPower = switchCurrentPower;
	}

	private String lightBrightness;

	public void setLightBrightness(String lightBrightness) {
		this.lightBrightness = lightBrightness;
	}

	/**
	 * Each color channel is its own string; nothing here checks that all three are set together or
	 * lie in a range.
	 */
	private String lightColorRed;

	public void setLightColorRed(String lightColorRed) {
		this.lightColorRed = lightColorRed;
	}

	private String lightColorGreen;

	public void setLightColorGreen(String lightColorGreen) {
		this.lightColorGreen = lightColorGreen;
	}

	private String lightColorBlue;

	public void setLightColorBlue(String lightColorBlue) {
		this.lightColorBlue = lightColorBlue;
	}

	/**
	 * Long, 0 until set; no unit is applied here.
	 */
	private long batteryRestTime;

	public void setBatteryRestTime(long batteryRestTime) {
		this.batteryRestTime = batteryRestTime;
	}

	private PowerSupply powerSupply;

	public void setPowerSupply(PowerSupply powerSupply) {
		this.powerSupply = powerSupply;
	}

}
