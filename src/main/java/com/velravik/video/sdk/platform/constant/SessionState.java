package com.velravik.video.sdk.platform.constant;

/**
 * SessionState 的取值，getNum()为与平台约定的编号
 */
public enum SessionState {
	ONLINE(1),
	OFFLINE(2);

	private final int num;

	SessionState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static SessionState getSessionState(int num) {
		for (SessionState v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
