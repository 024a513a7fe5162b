/*
 * Keeps a device's reported values split into integer, double, string and byte lists. The full
 * constructor sets the command tag and request id through the short one, keeps the first three
 * lists as given and decodes each Base64 string into a byte array. getLongDatas widens the integer
 * list into a new Long list on each call.
 */
package com.velravik.video.sdk.platform.result.v4;

import android.util.Base64;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备最近一次上报的数据，按类型分列
 */
public class GetDeviceReportDataResult extends PlatformResult {
	private List<Integer> intDatas;
	private List<Double> doubleDatas;
	private List<String> stringDatas;
	private ArrayList<byte[]> byteDatas;

	public GetDeviceReportDataResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceReportData;
		this.requestId = requestId;
	}

	/**
	 * byteStrings是平台以Base64传回的字节数据
	 */
	public GetDeviceReportDataResult(int requestId, List<Integer> intDatas, List<Double> doubleDatas,
			List<String> stringDatas, List<String> byteStrings) {
		this(requestId);
		this.intDatas = intDatas;
		this.doubleDatas = doubleDatas;
		this.stringDatas = stringDatas;
		// A null byteStrings leaves byteDatas null rather than empty.
		if (byteStrings != null) {
			byteDatas = new ArrayList<byte[]>();
			for (String s : byteStrings) {
				// Decodes with Base64.DEFAULT; a malformed entry makes decode throw
				// IllegalArgumentException and aborts construction.
				byteDatas.add(Base64.decode(s, Base64.DEFAULT));
			}
		}
	}

	public List<Integer> getIntDatas() {
		return intDatas;
	}

	/** 整数数据按long给出 */
	public List<Long> getLongDatas() {
		if (intDatas == null) {
			return null;
		}
		List<Long> list = new ArrayList<Long>();
		for (Integer i : intDatas) {
			// Null entries stay null, so [3, null] becomes [3L, null].
			list.add(i == null ? null : Long.valueOf(i.longValue()));
		}
		return list;
	}

	public List<Double> getDoubleDatas() {
		return doubleDatas;
	}

	public List<String> getStringDatas() {
		return stringDatas;
	}

	public ArrayList<byte[]> getByteDatas() {
		return byteDatas;
	}
}
