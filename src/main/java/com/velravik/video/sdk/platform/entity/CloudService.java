package com.velravik.video.sdk.platform.entity;

public class CloudService {
	private int id;

	public int getId() {
		return id;
	}

	private String serviceId;
	private String serviceName;

	public CloudService(String serviceId, String serviceName) {
		this.serviceId = serviceId;
		this.serviceName = serviceName;
	}

}
