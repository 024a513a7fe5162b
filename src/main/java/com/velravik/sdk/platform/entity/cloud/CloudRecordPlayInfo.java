/*
 * A mutable record of one cloud-recording play entry, with a plain getter and setter for each
 * field and no checks on the values stored.
 */
package com.velravik.sdk.platform.entity.cloud;

public class CloudRecordPlayInfo {
	/**
	 * CloudService.getCloudRecordPlayInfo stores the requested start time in seconds here as
	 * decimal text, the same value for every entry of one query.
	 */
	private String startTime;

	public String getStartTime() {
		return startTime;
	}

	private int type;

	public void setType(int type) {
		this.type = type;
	}

	private String bucket;

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	private String host;

	public void setHost(String host) {
		this.host = host;
	}

	private String path;

	public void setPath(String path) {
		this.path = path;
	}

	private long offset;

	public void setOffset(long offset) {
		this.offset = offset;
	}

	private String id;

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public String getBucket() {
		return bucket;
	}

	public String getHost() {
		return host;
	}

	public String getPath() {
		return path;
	}

	public long getOffset() {
		return offset;
	}

	public String getId() {
		return id;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
