package com.velravik.sdk.platform.response.device;

/**
 * 平台应答的body
 */
public class SubDeviceListResponse {
}
