/*
 * Client-side failure tagged with one of the ClientException kinds. The kind's reason text becomes
 * the exception message, and the base type is always client.
 */
package com.velravik.video.sdk.http.exception;

/**
 * 客户端异常：参数错误、未登录、请求地址错误等
 */
public class HttpClientException extends HttpException {

	public enum ClientException {
		UrlIsNull("url is null"),
		ParameterException("parameter error"),
		LoginStatusError("session is not online"),
		OtherException("other client error");

		public final String reason;

		ClientException(String reason) {
			this.reason = reason;
		}

		public String getReason() {
			return reason;
		}
	}

	private final ClientException exceptionType;

	public HttpClientException(ClientException exceptionType) {
		this(exceptionType, null);
	}

	public HttpClientException(ClientException exceptionType, Throwable cause) {
		super(ExceptionType.client, exceptionType.getReason(), cause);
		this.exceptionType = exceptionType;
	}

	public ClientException getExceptionType() {
		return exceptionType;
	}

	@Override
	public String toString() {
		// Shows the enum name, not the reason, so UrlIsNull prints
		// "HttpClientException[UrlIsNull]" while getMessage() gives "url is null".
		return "HttpClientException[" + exceptionType + "]";
	}
}
