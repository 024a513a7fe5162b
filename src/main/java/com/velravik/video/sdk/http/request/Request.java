/*
 * Mutable description of one HTTP call, built by chained setters for url, method and body. The two
 * resend counters are plain holders that callers read and update when resending.
 */
package com.velravik.video.sdk.http.request;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.request.param.HttpMethod;

/**
 * 一次HTTP请求：地址、方法、请求体，以及端口切换时的重发次数
 */
public class Request {
	private String url;
	private HttpMethod method;
	private JsonBody httpBody;
	private int reSendTimes;
	private int maxReSendTimes;

	public Request(String url) {
		this.url = url;
	}

	/**
	 * Rejects both a null and an empty url, so a missing url is reported when it is read rather
	 * than when the request is built.
	 */
	public String getUrl() throws HttpClientException {
		if (url == null || url.length() == 0) {
			throw new HttpClientException(HttpClientException.ClientException.UrlIsNull);
		}
		return url;
	}

	public Request setUrl(String url) {
		this.url = url;
		return this;
	}

	/** 未指定方法时，带请求体的为POST，否则为GET */
	public HttpMethod getMethod() {
		if (method != null) {
			return method;
		}
		return httpBody != null ? HttpMethod.Post : HttpMethod.Get;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public JsonBody getHttpBody() {
		return httpBody;
	}

	public Request setHttpBody(JsonBody httpBody) {
		this.httpBody = httpBody;
		return this;
	}

	public int getReSendTimes() {
		return reSendTimes;
	}

	/**
	 * Unlike the other setters, the counter setters return void and cannot be chained.
	 */
	public void setReSendTimes(int reSendTimes) {
		this.reSendTimes = reSendTimes;
	}

	public int getMaxReSendTimes() {
		return maxReSendTimes;
	}

	public void setMaxReSendTimes(int maxReSendTimes) {
		this.maxReSendTimes = maxReSendTimes;
	}

	@Override
	public String toString() {
		// Reads the url field rather than getUrl, so printing a request that has no url never
		// throws; with a body and no method set it prints "Post", the url, then the JSON.
		return getMethod() + " " + url + (httpBody != null ? " " + httpBody : "");
	}
}
