/*
 * Result of one executed Request: the status, the raw body text and, on failure, an HttpException.
 * Success means no exception is recorded, and getObject can record one after the fact.
 */
package com.velravik.video.sdk.http.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.http.request.Request;

/**
 * 一次请求的应答：状态码、应答文本，或失败时的异常
 */
public class Response {
	private final Request request;
	private int httpStatus;
	private String body;
	private HttpException exception;

	public Response(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public String getString() {
		return body;
	}

	public void setString(String body) {
		this.body = body;
	}

	public HttpException getException() {
		return exception;
	}

	public void setException(HttpException exception) {
		this.exception = exception;
	}

	/**
	 * True while no exception is set. A failed getObject parse turns this false, so check it again
	 * after parsing, as HttpModelHandler does.
	 */
	public boolean isSuccess() {
		return exception == null;
	}

	/**
	 * 把应答文本解析为指定类型；无法解析时记下ParseError并返回null
	 */
	public <T> T getObject(Class<T> clazz) {
		if (body == null) {
			return null;
		}
		try {
			return new Gson().fromJson(body, clazz);
		} catch (JsonParseException e) {
			// Records the failure on the Response itself and keeps the HTTP status, so a 200 reply
			// whose body is not valid JSON ends as ParseError with status 200.
			exception = new HttpNetException(HttpNetException.NetException.ParseError, httpStatus, e);
			return null;
		}
	}

	@Override
	public String toString() {
		return "Response[" + httpStatus + "] " + (exception != null ? exception : body);
	}
}
