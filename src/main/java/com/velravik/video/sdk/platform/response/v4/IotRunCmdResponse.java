/*
 * Result of running a command on a device: an integer result code plus returned arguments split
 * into typed lists. Any list may be null.
 */
package com.velravik.video.sdk.platform.response.v4;

import java.util.List;
/**
 * 平台应答的body
 */
public class IotRunCmdResponse {
	public List<Integer> arg_int32;

	public List<Double> arg_double;

	public List<String> arg_string;

	public List<String> arg_byte;

	public int cmd_result;

}
