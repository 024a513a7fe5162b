/*
 * Like CloudSecurityToken but without an offset; CloudService reads a list of these from the reply
 * body with getBodyAsList.
 */
package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

/**
 * 消息附件（报警图片、录像）的下载凭证：地址前后缀与各对象的签名
 */
public class MsgSecurityToken {
	private String url_prefix;
	private String url_suffix;
	private List<SignInfo> sign_info;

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
