/*
 * Immutable, serializable pair of a platform cloud service's numeric id and its name; each
 * HistoryCloudOrder embeds one.
 */
package com.velravik.video.sdk.platform.entity;

import java.io.Serializable;

/**
 * 平台上的一项云服务（编号与名称）
 */
public class CloudService implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public CloudService(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
