/*
 * Lists the client kinds with integer codes 1 to 4.
 */
package com.velravik.video.comm.entity;

/**
 * 登录客户端的类型
 */
public enum AppType {
	IOS(1), ANDROID(2), PC(3), WEB(4);

	private final int num;

	AppType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Searches values() in order and returns null for any code other than 1 to 4, so callers must
	 * check the result.
	 */
	public static AppType getAppType(int num) {
		for (AppType t : values()) {
			if (t.num == num) {
				return t;
			}
		}
		return null;
	}
}
