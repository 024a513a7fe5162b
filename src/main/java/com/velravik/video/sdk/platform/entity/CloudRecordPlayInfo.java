/*
 * Holds what is needed to play back one cloud recording: the file path and start offset, stream
 * format codes, and the storage bucket, host, credentials and site. Setters fill every field, but
 * only path, play time, bucket and host can be read back.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.comm.constant.RecordStoreSite;
public class CloudRecordPlayInfo {
	private String path;

	public void setPath(String path) {
		this.path = path;
	}

	private String playTime;

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	private String version;

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Audio and video types are raw int codes, 0 until set; nothing here maps them to formats.
	 */
	private int audioType;

	public void setAudioType(int audioType) {
		this.audioType = audioType;
	}

	private int videoType;

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	private String bucket;

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	/**
	 * Storage credentials are set here but have no getter, so nothing outside this class reads
	 * them through it.
	 */
	private String secretId;

	public void setSecretId(String secretId) {
		this.secretId = secretId;
	}

	private String secretKey;

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	private String host;

	public void setHost(String host) {
		this.host = host;
	}

	private RecordStoreSite site;

	public void setSite(RecordStoreSite site) {
		this.site = site;
	}

	public String getPath() {
		return path;
	}

	/** 录像在文件中的起点（平台的pos_offset） */
	public String getPlayTime() {
		return playTime;
	}

	public String getBucket() {
		return bucket;
	}

	public String getHost() {
		return host;
	}
}
