/*
 * Lists the two platform interface kinds, each with a fixed integer code: VIDEO is 1 and
 * SMART_HOME is 2.
 */
package com.velravik.video.comm.entity;

/**
 * SDK所用的平台接口类别
 */
public enum ApiType {
	VIDEO(1), SMART_HOME(2);

	private final int num;

	ApiType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
