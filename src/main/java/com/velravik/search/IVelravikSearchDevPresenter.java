/*
 * Presenter contract with calls to start and to stop searching for devices.
 */
package com.velravik.search;

import com.velravik.base.IBaseVelravikPresenter;

/**
 * 搜索设备的Presenter层
 */
public interface IVelravikSearchDevPresenter extends IBaseVelravikPresenter {
	void startSearchDevice();

	void stopSearchDevice();
}
