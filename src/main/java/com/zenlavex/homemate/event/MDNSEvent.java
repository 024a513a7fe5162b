/*
 * Plain immutable message with the uid, IP address, port and domain of an mDNS result; it is not a
 * BaseEvent, so it carries no command, serial or result.
 */
package com.zenlavex.homemate.event;

/**
 * Description:MDNS事件
 */
public class MDNSEvent {
	private String uid;
	private String ip;
	private int port;
	private String domain;
	
	
	public MDNSEvent(String uid, String ip, int port, String domain) {
		this.uid = uid;
		this.ip = ip;
		this.port = port;
		this.domain = domain;
	}

	public String getUid() {
		return uid;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public String toString() {
		return "MDNSEvent [uid=" + uid + ", ip=" + ip + ", port=" + port + ", domain=" + domain + "]";
	}
}
