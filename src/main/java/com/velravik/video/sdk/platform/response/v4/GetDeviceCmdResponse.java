/*
 * Device config plus the list of commands the device accepts. Both config fields are raw strings,
 * and device_cmds may be null.
 */
package com.velravik.video.sdk.platform.response.v4;

import java.util.List;
/**
 * 平台应答的body
 */
public class GetDeviceCmdResponse {
	public String device_id;

	public String class_code;

	public String product_config;

	public String device_config;

	/**
	 * One command: argument type, value and restriction strings, an integer command type, an id
	 * and a class code.
	 */
	public static class Cmd {
		public String arg_type;

	public String arg_value;

	public String arg_value_restrict;

	public int cmd_type;

	public String cmd_id;

	public String class_code;

}

	public List<GetDeviceCmdResponse.Cmd> device_cmds;

}
