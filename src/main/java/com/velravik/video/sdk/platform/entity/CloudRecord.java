/*
 * Describes one cloud recording segment of a device channel; start time and length are kept as
 * unparsed strings and the record kind as a CloudRecordType, set through setters with no getters.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.CloudRecordType;
public class CloudRecord {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String channel;

	public void setChannel(String channel) {
		this.channel = channel;
	}

	private String startTime;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	private String length;

	public void setLength(String length) {
		this.length = length;
	}

	private CloudRecordType type;

	public void setType(CloudRecordType type) {
		this.type = type;
	}

}
