/*
 * Callback for adding a device to the platform; failure hands back both the id and the password.
 */
package com.velravik.smartlink;

/**
 * 添加设备到平台的结果回调接口
 */
public interface VelravikAddDeviceResult {
	void onAddDevSuccess(String devId);

	void onAddDevFailed(String devId, String devPwd);

}
