package com.velravik.sdk.platform.entity.cloud;

public class SignInfo {
	private String name;

	public String getName() {
		return name;
	}

	private String sign;

	public String getSign() {
		return sign;
	}

	private int ret_code;

	public int getRet_code() {
		return ret_code;
	}

}
