package com.velravik.video.sdk.platform.entity;

public class CountryCode {
	private int countryCode;
	private int phoneCode;
	private String phoneCodeLan;
	private boolean arg3;

	public CountryCode(int countryCode, int phoneCode, String phoneCodeLan, boolean arg3) {
		this.countryCode = countryCode;
		this.phoneCode = phoneCode;
		this.phoneCodeLan = phoneCodeLan;
		this.arg3 = arg3;
	}

}
