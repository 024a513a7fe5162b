/*
 * One read-only entry of a token's sign_info list, read from the platform reply; it has no
 * setters.
 */
package com.velravik.sdk.platform.entity.cloud;

/**
 * 一个云存储对象的签名：对象名、签名与签名结果码（0为成功）
 */
public class SignInfo {
	private String name;
	private String sign;
	private int ret_code;

	public String getName() {
		return name;
	}

	public String getSign() {
		return sign;
	}

	public int getRet_code() {
		return ret_code;
	}
}
