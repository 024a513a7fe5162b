/*
 * Turns a bit index and that bit's value from a timer byte into the weekday it stands for.
 */
package com.velravik.video.sdk.platform.device.TimeTask;

/**
 * 定时任务的星期。编号为定时字节中的位序：第0位为启用标志，第1至7位为周一至周日
 */
public enum Week {
	MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6), SUNDAY(7);

	private final int bit;

	Week(int bit) {
		this.bit = bit;
	}

	public int getBit() {
		return bit;
	}

	/**
	 * 第index位的值为1时返回该位对应的星期，否则返回null（第0位是启用标志，也返回null）
	 */
	public static Week getType(int index, int value) {
		// Checks the value first, so a clear bit gives null even at a valid index: index 3 with
		// value 1 gives WEDNESDAY, while index 3 with value 0 gives null.
		if (value != 1) {
			return null;
		}
		for (Week w : values()) {
			if (w.bit == index) {
				return w;
			}
		}
		return null;
	}
}
