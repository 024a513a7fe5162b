/*
 * Immutable, serializable entry built once through its constructor and read through getters.
 * Nothing here checks that only one entry in a list has current set, so callers picking the
 * present country must handle zero or several.
 */
package com.velravik.video.sdk.platform.entity;

import java.io.Serializable;

/**
 * 国家代码、电话区号与其名称；current为平台判断的当前所在国家
 */
public class CountryCode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String countryCode;
	private String phoneCode;
	private String phoneCodeLan;
	private boolean current;

	public CountryCode(String countryCode, String phoneCode, String phoneCodeLan, boolean current) {
		this.countryCode = countryCode;
		this.phoneCode = phoneCode;
		this.phoneCodeLan = phoneCodeLan;
		this.current = current;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public String getPhoneCodeLan() {
		return phoneCodeLan;
	}

	public boolean isCurrent() {
		return current;
	}
}
