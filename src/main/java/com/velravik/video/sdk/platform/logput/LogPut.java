/*
 * Holds the log upload address as a constant plus a reassignable public static copy.
 */
package com.velravik.video.sdk.platform.logput;

/**
 * 日志上传服务器地址。LOG_SERVER在域名解析后会被换成IP地址
 */
public class LogPut {
	public static final String LOG_PUT_SERVER_HTTPS = "https://log-put.video-cms.example:443/api/log";

	public static String LOG_SERVER = LOG_PUT_SERVER_HTTPS;
}
