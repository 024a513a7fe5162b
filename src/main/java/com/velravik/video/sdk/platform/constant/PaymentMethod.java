/*
 * Payment methods numbered 1 to 3.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * PaymentMethod 的取值，getNum()为与平台约定的编号
 */
public enum PaymentMethod {
	ALIPAY(1),
	WECHAT(2),
	PAYPAL(3);

	private final int num;

	PaymentMethod(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Reverse lookup; 0 or any number above 3 gives null.
	 */
	public static PaymentMethod getPaymentMethod(int num) {
		for (PaymentMethod v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
