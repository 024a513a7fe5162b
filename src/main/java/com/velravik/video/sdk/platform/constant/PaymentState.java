/*
 * Payment states numbered 0 to 2.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * PaymentState 的取值，getNum()为与平台约定的编号
 */
public enum PaymentState {
	UNPAID(0),
	PAID(1),
	REFUNDED(2);

	private final int num;

	PaymentState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Reverse lookup; numbers outside 0 to 2 give null.
	 */
	public static PaymentState getPaymentType(int num) {
		for (PaymentState v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
