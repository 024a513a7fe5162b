package com.velravik.sdk.platform.entity.cloud;

public class CloudSecurityToken {
	private String offset;

	public String getOffset() {
		return offset;
	}

	private String url_prefix;

	public String getUrl_prefix() {
		return url_prefix;
	}

	private String url_suffix;

	public String getUrl_suffix() {
		return url_suffix;
	}

	private String sign_info;

	public String getSign_info() {
		return sign_info;
	}

}
