package com.velravik.video.sdk.platform.entity;

public class HistoryCloudOrder {
	public String orderId;

	public String deviceId;

	public String channel;

	public String cloudService;

	public String serviceTime;

	public String price;

	public String payment;

	public int paymentState;

	public String startTime;

	public String expireTime;

	public String getCloudService() {
		return cloudService;
	}

}
