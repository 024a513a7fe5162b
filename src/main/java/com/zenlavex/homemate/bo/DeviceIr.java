/*
 * Holds one IR key of a device: its ID, device ID, control command, key name, device address, data
 * length, IR data and sort order. The IR data is held as hex text and converted through StringUtil
 * on each get and set. The command lives in a field named order but is exposed under the name
 * command, matching the COMMAND key.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

/** 设备对应按键信息
 */
public class DeviceIr extends BaseBo{
	/**设备红外ID*/
	public static final transient String DEVICE_IR_ID="deviceIrId";
	/**控制指令*/
	public static final transient String COMMAND = "command";
	/**按键名（不同设备有不同的按键名）*/
	public static final transient String KEY_NAME = "keyName";
	/**设备地址*/
	public static final transient String DEVICE_ADDRESS = "deviceAddress";
	/**红外键值数据长度*/
	public static final transient String LENGTH = "length";
	/**红外键值数据*/
	public static final transient String IR = "ir";
	/**排序的序号*/
	public static final transient String SEQUENCE="sequence";
	private static final long serialVersionUID = 4587100370364829934L;
	/**设备IRID*/
	private String deviceIrId;
	/**设备ID*/
	private String deviceId;
	/**控制指令*/
	private String order;
	/**按键名（不同设备有不同的按键名）*/
	private String keyName;
	/**设备地址*/
	private String deviceAddress;
	/**红外键值数据长度*/
	private int length;
	/**红外键值数据（十六进制字符串）*/
	private String ir;
	/**排序的序号*/
	private int sequence;

	public String getDeviceIrId() {
		return deviceIrId;
	}

	public void setDeviceIrId(String deviceIrId) {
		this.deviceIrId = deviceIrId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	/**
	 * getCommand, setCommand and toString all use the single order field.
	 */
	public String getCommand() {
		return order;
	}

	public void setCommand(String command) {
		this.order = command;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Converts the stored hex text back to bytes with StringUtil on each call; only the hex form
	 * is held.
	 */
	public byte[] getIr() {
		return StringUtil.hexStringToBytes(ir);
	}

	/**
	 * Only ir is updated here. length is a separate field and has to be set on its own to match.
	 */
	public void setIr(byte[] ir) {
		this.ir =StringUtil.bytesToHexString(ir);
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public String toString() {
		return "DeviceIr{" +
				"deviceIrId=" + deviceIrId +
				", deviceId=" + deviceId +
				", command='" + order + '\'' +
				", keyName='" + keyName + '\'' +
				", deviceAddress='" + deviceAddress + '\'' +
				", length=" + length +
				", ir=" + ir +
				"} " + super.toString();
	}
}
