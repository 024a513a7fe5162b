/*
 * One cloud service order: device and channel, service, length of service, price, payment method
 * and state, and start and expiry times. Fields are public and also have getters, and the object
 * is serializable together with its CloudService.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.PaymentMethod;
import com.velravik.video.sdk.platform.constant.PaymentState;

import java.io.Serializable;

/**
 * 一条云服务订单：设备与通道、服务、时长、价格、支付方式与状态、起止时间
 */
public class HistoryCloudOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Public fields can be assigned directly, so the getters return whatever was written, with no
	 * checks.
	 */
	public String orderId;
	public String deviceId;
	public int channel;
	public CloudService cloudService;
	/**
	 * Int, 0 until set; no unit is applied here.
	 */
	public int serviceTime;
	public Price price;
	public PaymentMethod payment;
	public PaymentState paymentState;
	/**
	 * Start and expiry are longs, 0 until set.
	 */
	public long startTime;
	public long expireTime;

	public String getOrderId() {
		return orderId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getChannel() {
		return channel;
	}

	public CloudService getCloudService() {
		return cloudService;
	}

	public int getServiceTime() {
		return serviceTime;
	}

	public Price getPrice() {
		return price;
	}

	public PaymentMethod getPayment() {
		return payment;
	}

	public PaymentState getPaymentState() {
		return paymentState;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getExpireTime() {
		return expireTime;
	}
}
