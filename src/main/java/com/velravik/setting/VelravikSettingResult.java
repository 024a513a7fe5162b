/*
 * Callback contract for the settings screen, reporting delete results, device id, firmware version
 * and upgrade info, owner, product type, producer, and loading start and finish.
 */
package com.velravik.setting;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;

/**
 * 设置的回调接口
 */
public interface VelravikSettingResult {

	void onDeviceDeleted();//设备删除

	void onDeviceDeletedFail();//设备没有删除

	void onGetDeviceId(String deviceId, String value);//获取设备的deviceId

	void onGetDeviceFirmwaveVersion(String version, String value, boolean isNeedUpgradeTips);//获取设备的固件版本

	void onGetOwner(String owner);//获取分享的设备的拥有者

	void onGetUpdateFirmwaveInfo(String version, String url, String description);//升级时获取最新的固件信息

	void onGetProductType(String typeValue);//获取设备类型

	void onGetProducer(String producer);//获得设备厂商信息

	void onFirmwaveInfo(DevFirmwaveInfo newFmw, DevFirmwaveInfo curFmw);

	void onLoading();

	void onLoadFinish();
}
