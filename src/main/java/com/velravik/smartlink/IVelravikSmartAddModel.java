/*
 * Model contract that starts adding a device over smartconfig with the given Wi-Fi info, and stops
 * it.
 */
package com.velravik.smartlink;

import com.velravik.base.IBaseVelravikModel;
import com.velravik.entity.WifiInfoEntity;

/**
 * 通过smartconfig添加
 */
public interface IVelravikSmartAddModel extends IBaseVelravikModel {
	public void startSmartAdd(WifiInfoEntity wifiInfoEntity);

	public void stopSmartAdd();
}
