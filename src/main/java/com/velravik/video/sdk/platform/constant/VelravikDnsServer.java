/*
 * Holds one HTTP DNS endpoint per region, and every one of them can be replaced at run time by a
 * single system property.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 平台的HTTP DNS服务器；系统属性velravik.dns.server可把全部指向本机
 */
public enum VelravikDnsServer {
	MAIN("https://httpdns.video-cms.example/d"),
	SZ("https://httpdns-sz.video-cms.example/d"),
	HK("https://httpdns-hk.video-cms.example/d"),
	US("https://httpdns-us.video-cms.example/d"),
	EU("https://httpdns-eu.video-cms.example/d");

	private final String server;

	VelravikDnsServer(String server) {
		this.server = server;
	}

	public String getServer() {
		// Reads the property on every call, so setting it later redirects all regions at once, and
		// returns the built-in address while the property is unset.
		return System.getProperty("velravik.dns.server", server);
	}
}
