/*
 * Unchecked exception carrying the platform's numeric error code, which callers read back through
 * getPlatformErrorCode.
 */
package com.velravik.sdk.throwable;

/**
 * 平台接口返回非0错误码时，Observable以此错误结束
 */
public class PlatformApiError extends RuntimeException {
	private final int platformErrorCode;

	public PlatformApiError(int platformErrorCode) {
		super("platform error code " + platformErrorCode);
		this.platformErrorCode = platformErrorCode;
	}

	public int getPlatformErrorCode() {
		return platformErrorCode;
	}
}
