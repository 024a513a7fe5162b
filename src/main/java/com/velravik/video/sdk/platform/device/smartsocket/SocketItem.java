/*
 * Describes one outlet on a smart socket: its number, whether it is a jack or a USB port, several
 * names and its on state. getSocketName falls back from the user-set name to the initial name.
 * privateSocketName and the prefix are stored and returned just as they were set.
 */
package com.velravik.video.sdk.platform.device.smartsocket;

import java.io.Serializable;

/**
 * 智能插座上的一个插孔：编号、类别、名称与开关状态
 */
public class SocketItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private int socketNumber;
	private SocketType socketType;
	private String socketInitName;
	private String socketName;
	private String privateSocketName;
	private String socketPrdfix;
	private boolean on;

	public int getSocketNumber() {
		return socketNumber;
	}

	public void setSocketNumber(int socketNumber) {
		this.socketNumber = socketNumber;
	}

	public SocketType getSocketType() {
		return socketType;
	}

	public void setSocketType(SocketType socketType) {
		this.socketType = socketType;
	}

	public String getSocketInitName() {
		return socketInitName;
	}

	public void setSocketInitName(String socketInitName) {
		this.socketInitName = socketInitName;
	}

	/** 用户设置的名称；没有设置时为初始名称 */
	public String getSocketName() {
		// Falls back only when socketName is null, so setSocketName(null) brings back the initial
		// name while an empty string is returned unchanged; for example, with socketName null and
		// an initial name "Jack 1", this returns "Jack 1".
		return socketName != null ? socketName : socketInitName;
	}

	public void setSocketName(String socketName) {
		this.socketName = socketName;
	}

	public String getPrivateSocketName() {
		return privateSocketName;
	}

	public void setPrivateSocketName(String privateSocketName) {
		this.privateSocketName = privateSocketName;
	}

	public String getSocketPrdfix() {
		return socketPrdfix;
	}

	public void setSocketPrdfix(String socketPrdfix) {
		this.socketPrdfix = socketPrdfix;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
}
