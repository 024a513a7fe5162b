package com.velravik.video.sdk.platform.result.v4;

import java.util.ArrayList;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * IotRunCmd 的结果
 */
public class IotRunCmdResult extends PlatformResult {

	public IotRunCmdResult(int requestId) {
		this.reqCmd = PlatformCmd.iotRunCmd;
		this.requestId = requestId;
	}

	private int arg1;
	private ArrayList<Integer> intArgs;
	private List<Double> doubleArgs;
	private List<String> stringArgs;
	private List<String> byteStringArgs;

	public IotRunCmdResult(int requestId, int arg1, List<Integer> intArgs, List<Double> doubleArgs, List<String> stringArgs, List<String> byteStringArgs) {
		this.reqCmd = PlatformCmd.iotRunCmd;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.intArgs = intArgs;
		this.doubleArgs = doubleArgs;
		this.stringArgs = stringArgs;
		this.byteStringArgs = byteStringArgs;
	}

	public ArrayList<Integer> getIntArgs() {
		return intArgs;
	}

	private String cmdResult;

	public String getCmdResult() {
		return cmdResult;
	}

	private List<byte[]> byteArgs;

	public List<byte[]> getByteArgs() {
		return byteArgs;
	}

	public List<String> getStringArgs() {
		return stringArgs;
	}

	public List<Double> getDoubleArgs() {
		return doubleArgs;
	}

}
