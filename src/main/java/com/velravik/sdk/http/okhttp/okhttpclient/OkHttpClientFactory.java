/*
 * Builds a new OkHttp client on each call, with a 15 second connect timeout and 30 second read and
 * write timeouts.
 */
package com.velravik.sdk.http.okhttp.okhttpclient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 建立SDK下载所用的OkHttpClient
 */
public class OkHttpClientFactory {

	public static OkHttpClient createClient(OkHttpClientType type) {
		return new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build();
	}
}
