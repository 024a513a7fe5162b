/*
 * Collects payment parameters: partner and seller ids, order id, subject, total fee, details,
 * timeout, display and notify URLs and an external token. Each value is a string stored as given;
 * nothing here checks formats, and there are no getters.
 */
package com.velravik.video.sdk.platform.entity;

public class PaymentInfo {
	private String partner;

	public void setPartner(String partner) {
		this.partner = partner;
	}

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	private String subject;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	private String sellerId;

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	/**
	 * A string, so no numeric conversion or rounding happens here.
	 */
	private String totalFee;

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	private String details;

	public void setDetails(String details) {
		this.details = details;
	}

	private String payTimeout;

	public void setPayTimeout(String payTimeout) {
		this.payTimeout = payTimeout;
	}

	private String showUrl;

	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}

	private String notifyUrl;

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	private String exterToken;

	public void setExterToken(String exterToken) {
		this.exterToken = exterToken;
	}

}
