/*
 * Mutable holder for one device's firmware update check: current and newest version strings,
 * whether an update exists, change log, download location, file checksum and a creation time, each
 * with a plain setter and getter.
 */
package com.velravik.video.sdk.platform.entity;

import java.io.Serializable;

public class RomCheckInfo implements Serializable {
	private String changeLog;

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	/**
	 * Kept as a long number, unlike the String createTime in DeviceRomInfo; defaults to 0 until
	 * set.
	 */
	private long createTime;

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Defaults to false; nothing here derives it from the two version strings, so it holds
	 * whatever the setter was given.
	 */
	private boolean hasUpdate;

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	private String newestRomVersion;

	public void setNewestRomVersion(String newestRomVersion) {
		this.newestRomVersion = newestRomVersion;
	}

	private String currentRomVersion;

	public void setCurrentRomVersion(String currentRomVersion) {
		this.currentRomVersion = currentRomVersion;
	}

	private String downloadUrl;

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	private String fileMd5;

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean isHasUpdate() {
		return hasUpdate;
	}

	public String getNewestRomVersion() {
		return newestRomVersion;
	}

	public String getCurrentRomVersion() {
		return currentRomVersion;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileMd5() {
		return fileMd5;
	}

}
