/*
 * Holds a client update description filled through setters: version, download url, the file's MD5
 * digest, update notes and update time, all kept as strings with no getters or checks.
 */
package com.velravik.video.sdk.platform.entity;

public class ClientUpdateInfo {
	private String version;

	public void setVersion(String version) {
		this.version = version;
	}

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	private String fileMD5;

	public void setFileMD5(String fileMD5) {
		this.fileMD5 = fileMD5;
	}

	private String updateInfo;

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	private String updateTime;

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
