/*
 * Immutable byte range with a toString for logs; for example, begin 0 and end 1023 print as
 * Range[0-1023].
 */
package com.velravik.sdk.cloud.download;

/**
 * 一段字节区间[begin, end]，两端都含；end为-1时到文件末尾
 */
public class Range {
	private final long begin;
	private final long end;

	public Range(long begin, long end) {
		this.begin = begin;
		this.end = end;
	}

	public long getBegin() {
		return begin;
	}

	public long getEnd() {
		return end;
	}

	@Override
	public String toString() {
		return "Range[" + begin + "-" + end + "]";
	}
}
