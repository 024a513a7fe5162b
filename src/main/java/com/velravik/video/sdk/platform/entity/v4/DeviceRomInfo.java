/*
 * Mutable firmware status for a device, kept as two parallel groups: the main ROM and the wifi
 * module, each with its own id or status, newest and current version, creation time and change
 * log. Getters cover only the main group's device id, status, versions and change log; the wifi
 * group and both creation times are only set.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.RomStatus;
public class DeviceRomInfo {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private RomStatus romStatus;

	public void setRomStatus(RomStatus romStatus) {
		this.romStatus = romStatus;
	}

	private String romVersion;

	public void setRomVersion(String romVersion) {
		this.romVersion = romVersion;
	}

	private String romCurVersion;

	public void setRomCurVersion(String romCurVersion) {
		this.romCurVersion = romCurVersion;
	}

	/**
	 * Text here, unlike the long createTime in RomCheckInfo.
	 */
	private String createTime;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	private String changeLog;

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	/**
	 * The wifi group is filled separately; setting main-ROM fields does not touch it, so both need
	 * their own setter calls.
	 */
	private String wifiDeviceId;

	public void setWifiDeviceId(String wifiDeviceId) {
		this.wifiDeviceId = wifiDeviceId;
	}

	private RomStatus wifiRomStatus;

	public void setWifiRomStatus(RomStatus wifiRomStatus) {
		this.wifiRomStatus = wifiRomStatus;
	}

	private String wifiRomVersion;

	public void setWifiRomVersion(String wifiRomVersion) {
		this.wifiRomVersion = wifiRomVersion;
	}

	private String wifiRomCurVersion;

	public void setWifiRomCurVersion(String wifiRomCurVersion) {
		this.wifiRomCurVersion = wifiRomCurVersion;
	}

	private String wifiCreateTime;

	public void setWifiCreateTime(String wifiCreateTime) {
		this.wifiCreateTime = wifiCreateTime;
	}

	private String wifiChangeLog;

	public void setWifiChangeLog(String wifiChangeLog) {
		this.wifiChangeLog = wifiChangeLog;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public RomStatus getRomStatus() {
		return romStatus;
	}

	/** 平台上的最新版本 */
	public String getRomVersion() {
		return romVersion;
	}

	/** 设备当前的版本 */
	public String getRomCurVersion() {
		return romCurVersion;
	}

	public String getChangeLog() {
		return changeLog;
	}
}
