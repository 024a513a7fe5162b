/*
 * Immutable amount-and-currency pair: both values are fixed by the constructor and only read back;
 * money is a boxed Double and may be null.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.Currency;

import java.io.Serializable;

/**
 * 金额与币种
 */
public class Price implements Serializable {
	private static final long serialVersionUID = 1L;

	private Double money;
	private Currency currency;

	public Price(Double money, Currency currency) {
		this.money = money;
		this.currency = currency;
	}

	public Double getMoney() {
		return money;
	}

	public Currency getCurrency() {
		return currency;
	}
}
