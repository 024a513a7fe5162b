/*
 * Set-only description of one recording: device, channel, path, size, RecordType, start time,
 * length and where it is stored.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.sdk.platform.constant.RecordType;
public class VideoRecordInfo {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String channel;

	public void setChannel(String channel) {
		this.channel = channel;
	}

	private String path;

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * An int, so sizes above Integer.MAX_VALUE cannot be held.
	 */
	private int size;

	public void setSize(int size) {
		this.size = size;
	}

	private RecordType type;

	public void setType(RecordType type) {
		this.type = type;
	}

	private String startTime;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Held as text like startTime, not as a number.
	 */
	private String length;

	public void setLength(String length) {
		this.length = length;
	}

	private RecordStoreSite site;

	public void setSite(RecordStoreSite site) {
		this.site = site;
	}

}
