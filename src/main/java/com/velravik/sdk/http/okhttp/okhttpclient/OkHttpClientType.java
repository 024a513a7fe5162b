/*
 * Kinds of client the factory can build; DEFAULT is the only one.
 */
package com.velravik.sdk.http.okhttp.okhttpclient;

/**
 * OkHttpClientFactory所建客户端的种类
 */
public enum OkHttpClientType {
	DEFAULT
}
