/*
 * Presenter contract that checks a device's add status and adds a device with its password.
 */
package com.velravik.smartlink;

import com.velravik.base.IBaseVelravikPresenter;

public interface IVelravikAddDevicePresenter extends IBaseVelravikPresenter {
	void checkDevStatus(String deviceId);

	void addDevice(String deviceId, String devicePwd);
}
