/*
 * Base holder for a platform command's outcome. Its fields are protected and filled in by
 * subclasses, and errorCode stays 0 unless one sets it.
 */
package com.velravik.video.sdk.platform.base;

import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 一个平台命令的结果：命令与请求号，具体结果由子类携带
 */
public class PlatformResult {
	protected PlatformCmd reqCmd;
	protected int requestId;
	/** 同步调用的平台错误码，0为成功 */
	protected int errorCode;
	/** 同步调用的网络或客户端异常 */
	protected HttpException httpException;

	public PlatformCmd getRequestCommand() {
		return reqCmd;
	}

	public int getRequestId() {
		return requestId;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public HttpException getHttpException() {
		return httpException;
	}

	@Override
	public String toString() {
		// Uses the runtime subclass name, so each result type prints its own name followed by the
		// command and the request id.
		return getClass().getSimpleName() + "[" + reqCmd + "," + requestId + "]";
	}
}
