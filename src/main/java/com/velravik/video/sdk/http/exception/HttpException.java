/*
 * Unchecked base for request failures; the ExceptionType tag lets callers branch on client versus
 * net without instanceof checks.
 */
package com.velravik.video.sdk.http.exception;

/**
 * 网络请求异常的基类，按类型分为客户端异常与网络异常
 */
public abstract class HttpException extends RuntimeException {

	public enum ExceptionType {
		client, net
	}

	private final ExceptionType type;

	protected HttpException(ExceptionType type, String message, Throwable cause) {
		super(message, cause);
		this.type = type;
	}

	public ExceptionType getType() {
		return type;
	}
}
