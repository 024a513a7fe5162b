/*
 * Presenter contract for device settings: deleting a device with a reason, loading its info and
 * firmware version, and starting or cancelling an update check.
 */
package com.velravik.setting;

import com.velravik.base.IBaseVelravikPresenter;

/**
 * 删除设备的接口
 */
public interface VelravikSettingPresenter extends IBaseVelravikPresenter {

	void deleteDevice(String deviceId, String reason);

	//获取设备信息
	void loadInfos(String devId);

	//获取设备固件版本信息
	void loadFirmwaveVersion(String devId);

	//开始检测更新
	void startUpdateCheck(String devId);

	//取消检测更新
	void cancelUpdateCheck();
}
