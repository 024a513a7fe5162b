/*
 * Callback for a device status check, with one method for each outcome the check can report.
 */
package com.velravik.smartlink;

public interface VelravikCheckDeviceStateResult {
	//设备检测失败
	void onDeviceStatusCheckFailed(String devId);

	//设备未被添加，可以添加
	void onDeviceCanAdd(String devId);

	//设备已被其他账号添加
	void onDeviceAddedByOther(String devId, String name);

	//设备已被自己添加，不能重复添加
	void onDeviceAddedByMyself();

	//设备ID不合法
	void onDeviceIdIllegal();

	//设备处于离线状态，不能添加
	void onDeviceOffline(String devId);
}
