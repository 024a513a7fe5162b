/*
 * Session states keyed by platform code; ONLINE is 0 and OFFLINE is -1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 会话状态。平台返回会话错误码时，会话转入与错误码对应的状态
 */
public enum SessionState {
	ONLINE(0),
	OFFLINE(-1),
	SESSION_INVALID(1001),
	ACCOUNT_KICKED(1004),
	PASSWORD_CHANGED(1005),
	ACCOUNT_DISABLED(1007),
	SESSION_TIMEOUT(2222),
	TOKEN_EXPIRED(80009),
	UNKNOWN_ERROR(Integer.MAX_VALUE);

	private final int num;

	SessionState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/** 错误码对应的状态；未知的错误码视为离线 */
	public static SessionState getSessionState(int errorCode) {
		// For example, 1005 gives PASSWORD_CHANGED and 500 gives OFFLINE. UNKNOWN_ERROR comes back
		// only for Integer.MAX_VALUE, and the result is never null.
		for (SessionState v : values()) {
			if (v.num == errorCode) {
				return v;
			}
		}
		return OFFLINE;
	}
}
