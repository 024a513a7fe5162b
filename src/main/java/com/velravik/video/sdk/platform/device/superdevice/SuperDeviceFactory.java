/*
 * Picks a device class from the product type list, then sets the id and the list on the new
 * object. An empty list gives a plain Device and a list of several types gives MixSuperDevice. A
 * single type picks a subclass through a switch.
 */
package com.velravik.video.sdk.platform.device.superdevice;

import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.smartlight.SmartLight;
import com.velravik.video.sdk.platform.device.smartsocket.SmartSocket;
import com.velravik.video.sdk.platform.device.sylph.Sylph;
import com.velravik.video.sdk.platform.entity.v4.Device;

import java.util.List;

/**
 * 按平台返回的产品型号创建对应的设备对象
 */
public class SuperDeviceFactory {

	public static Device createDeviceByProductType(List<ProductType> productTypes, String deviceId) {
		Device device;
		// Turns a null list and an empty list alike into a plain Device, and still stores the null
		// list on it below.
		if (productTypes == null || productTypes.isEmpty()) {
			device = new Device();
		} else if (productTypes.size() > 1) {
			// 一个设备同时具有多种产品能力
			device = new MixSuperDevice();
		} else {
			// Uses SmartSocket for both sockets and switches and SmartLight for both light kinds,
			// while IPC and the air quality detector reach the default branch.
			switch (productTypes.get(0)) {
			case SYLPH:
				device = new Sylph();
				break;
			case SMART_SOCKET:
			case SMART_SWITCH:
				device = new SmartSocket();
				break;
			case SMART_LIGHT:
			case FLOOR_LIGHT:
				device = new SmartLight();
				break;
			case HUB:
				device = new HubDevice();
				break;
			default:
				device = new Device();
				break;
			}
		}
		device.setDeviceId(deviceId);
		device.setProductTypes(productTypes);
		return device;
	}
}
