/*
 * Network-side failure carrying a NetException kind and the HTTP status. A status of zero or less
 * means none was received, and it is then left out of the message and toString.
 */
package com.velravik.video.sdk.http.exception;

/**
 * 网络异常：服务器不可达、超时、返回状态错误、返回数据无法解析
 */
public class HttpNetException extends HttpException {

	public enum NetException {
		UnReachable, Timeout, ServerError, ParseError
	}

	private final NetException exceptionType;
	private final int httpStatus;

	public HttpNetException(NetException exceptionType, int httpStatus, Throwable cause) {
		// ServerError with 500 gives the message "ServerError http 500"; Timeout with 0 gives just
		// "Timeout".
		super(ExceptionType.net, exceptionType + (httpStatus > 0 ? " http " + httpStatus : ""), cause);
		this.exceptionType = exceptionType;
		this.httpStatus = httpStatus;
	}

	public NetException getExceptionType() {
		return exceptionType;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	@Override
	public String toString() {
		return "HttpNetException[" + exceptionType + (httpStatus > 0 ? "," + httpStatus : "") + "]";
	}
}
