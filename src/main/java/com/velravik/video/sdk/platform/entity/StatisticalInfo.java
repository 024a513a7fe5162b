/*
 * Set-only holder of per-device statistics: device and center-device ids, an abnormal message and
 * three counters.
 */
package com.velravik.video.sdk.platform.entity;

public class StatisticalInfo {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String centerDeviceId;

	public void setCenterDeviceId(String centerDeviceId) {
		this.centerDeviceId = centerDeviceId;
	}

	private String abnormalMsg;

	public void setAbnormalMsg(String abnormalMsg) {
		this.abnormalMsg = abnormalMsg;
	}

	/**
	 * The three int counters start at 0 and accept any int, negatives included; nothing here
	 * bounds them.
	 */
	private int noResponseNum;

	public void setNoResponseNum(int noResponseNum) {
		this.noResponseNum = noResponseNum;
	}

	private int unlockingNum;

	public void setUnlockingNum(int unlockingNum) {
		this.unlockingNum = unlockingNum;
	}

	private int refuseNum;

	public void setRefuseNum(int refuseNum) {
		this.refuseNum = refuseNum;
	}

}
