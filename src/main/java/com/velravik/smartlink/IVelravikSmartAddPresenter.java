/*
 * Presenter contract mirroring the smartconfig add model: start adding with Wi-Fi info, or stop.
 */
package com.velravik.smartlink;

import com.velravik.base.IBaseVelravikPresenter;
import com.velravik.entity.WifiInfoEntity;

/**
 * 通过smartconfig添加
 */
public interface IVelravikSmartAddPresenter extends IBaseVelravikPresenter {
	public void startSmartAdd(WifiInfoEntity wifiInfoEntity);

	public void stopSmartAdd();
}
