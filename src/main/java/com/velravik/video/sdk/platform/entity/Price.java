package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.Currency;
public class Price {
	private String currency;

	public String getCurrency() {
		return currency;
	}

	private String money;

	public String getMoney() {
		return money;
	}

	private String totalFee;
	private Currency arg1;

	public Price(String totalFee, Currency arg1) {
		this.totalFee = totalFee;
		this.arg1 = arg1;
	}

}
