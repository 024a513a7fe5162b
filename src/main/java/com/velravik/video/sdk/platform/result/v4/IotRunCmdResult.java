/*
 * Reply of a remote device command, holding the device's result code and its typed argument lists;
 * the full constructor first runs the short one for the command tag and request id, then stores
 * the lists the getters return.
 */
package com.velravik.video.sdk.platform.result.v4;

import android.util.Base64;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备远程命令的结果：设备返回的执行结果码与各类型的参数
 */
public class IotRunCmdResult extends PlatformResult {
	private int cmdResult;
	private List<Integer> intArgs;
	private List<Double> doubleArgs;
	private List<String> stringArgs;
	private List<byte[]> byteArgs;

	public IotRunCmdResult(int requestId) {
		this.reqCmd = PlatformCmd.iotRunCmd;
		this.requestId = requestId;
	}

	/**
	 * byteStringArgs是平台以Base64传回的字节参数
	 */
	public IotRunCmdResult(int requestId, int cmdResult, List<Integer> intArgs, List<Double> doubleArgs,
			List<String> stringArgs, List<String> byteStringArgs) {
		this(requestId);
		this.cmdResult = cmdResult;
		this.intArgs = intArgs;
		this.doubleArgs = doubleArgs;
		this.stringArgs = stringArgs;
		// byteArgs is a fresh list even when byteStringArgs is null, so it is never null after
		// this constructor; each string is decoded in order, e.g. "AQI=" becomes the bytes {1, 2}.
		this.byteArgs = new ArrayList<byte[]>();
		if (byteStringArgs != null) {
			for (String s : byteStringArgs) {
				byteArgs.add(Base64.decode(s, Base64.DEFAULT));
			}
		}
	}

	public int getCmdResult() {
		return cmdResult;
	}

	public List<Integer> getIntArgs() {
		return intArgs;
	}

	public List<Double> getDoubleArgs() {
		return doubleArgs;
	}

	public List<String> getStringArgs() {
		return stringArgs;
	}

	public List<byte[]> getByteArgs() {
		return byteArgs;
	}
}
