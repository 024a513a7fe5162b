/*
 * Getters only, with no setters or constructor arguments; CloudService builds a list of these from
 * the platform reply with getBodyAsList.
 */
package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

/**
 * 云录像的下载凭证：地址前后缀、各对象的签名与录像在对象中的起始偏移
 */
public class CloudSecurityToken {
	private long offset;
	private String url_prefix;
	private String url_suffix;
	private List<SignInfo> sign_info;

	public long getOffset() {
		return offset;
	}

	public String getUrl_prefix() {
		return url_prefix;
	}

	public String getUrl_suffix() {
		return url_suffix;
	}

	public List<SignInfo> getSign_info() {
		return sign_info;
	}
}
