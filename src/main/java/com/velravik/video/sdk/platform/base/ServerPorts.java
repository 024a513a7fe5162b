/*
 * Platform server port numbers, kept as strings ready to join into URLs.
 */
package com.velravik.video.sdk.platform.base;

/**
 * 平台服务器端口。CMS端口在端口不可达时轮换；
 * 系统属性velravik.cms.port可把它指向本机的替身服务器
 */
public class ServerPorts {
	public static String CMS_SERVER_PORT = System.getProperty("velravik.cms.port", "443");

	/**
	 * The first entry is copied from CMS_SERVER_PORT once, when the class loads. Setting that
	 * field later does not change the array, and a property value of 8443 makes that port appear
	 * twice.
	 */
	public static final String[] CMS_SERVER_PORTS_ARRAY = { CMS_SERVER_PORT, "8443", "10443" };

	public static final String[] CMS_SERVER_PORTS_ARRAY_HTTPS = { "443", "8443", "10443" };

	public static final String[] CMS_SERVER_PORTS_ARRAY_HTTP = { "80", "8080", "10080" };

	/** 端口不可达时：true 先做端口健康检查再切换，false 依次轮换端口重发 */
	public static boolean isPortsUnreachV2 = true;

	public static final String LOG_PUT_HTTPS_PORT = "443";

	/** 云存储服务端口；系统属性velravik.cloud.port可把它指向本机的替身服务器 */
	public static final String CLOUD_SERVER_PORT = System.getProperty("velravik.cloud.port", "8083");
}
