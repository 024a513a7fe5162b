/*
 * Data holder implementing SerializableEx for a remote control: id, type and frequency.
 */
package com.seldeno.app.data;

public class RemoteInfo implements SerializableEx {
	private static final long serialVersionUID = 7402959198205818970L;
	public int      rid;//遥控器id
	public int      type;//遥控器类型
	public String   frequency;//遥控器频率
}
