/*
 * Splits a list of per-service statistics into four slots by service type, so callers can fetch
 * each one through its own getter. The constructor does all the work once; the getters only read
 * the slots. A slot stays null when the list has no entry of that type. If a type appears twice,
 * the last entry wins. Entries of any other type are dropped.
 */
package com.velravik.cloud.domain;

import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;

import java.util.List;

public class StatisticalHelper {
	private StatisticalCloudInfo mPushService;
	private StatisticalCloudInfo mPersonlSpadeService;
	private StatisticalCloudInfo mDoorBellService;
	private StatisticalCloudInfo mIpcamService;

	/**
	 * The list must not be null, because the for-each loop in sort would throw.
	 */
	public StatisticalHelper(List<StatisticalCloudInfo> mCloudInfoList) {
		sort(mCloudInfoList);
	}

	private void sort(List<StatisticalCloudInfo> mCloudInfoList) {
		for (StatisticalCloudInfo statisticalCloudInfo : mCloudInfoList) {
			ServiceType type = statisticalCloudInfo.getServiceType();
			if (ServiceType.DOORBELL == type) {
				mDoorBellService = statisticalCloudInfo;
			} else if (ServiceType.IPCAM == type) {
				mIpcamService = statisticalCloudInfo;
			} else if (ServiceType.PERSONAL_CLOUD_STORAGE == type) {
				mPersonlSpadeService = statisticalCloudInfo;
			} else if (ServiceType.PUSH == type) {
				mPushService = statisticalCloudInfo;
			}
		}
	}

	/**
	 * 获取消息推送的统计信息
	 * 
	 * @return
	 */
	public StatisticalCloudInfo getPushServiceInfo() {
		return mPushService;
	}

	/**
	 * 获取云空间的统计信息
	 * 
	 * @return
	 */
	public StatisticalCloudInfo getPersonalSpaceInfo() {
		return mPersonlSpadeService;
	}

	/**
	 * 获取门铃的统计信息
	 * 
	 * @return
	 */
	public StatisticalCloudInfo getDoorbellServiceInfo() {
		return mDoorBellService;
	}

	/**
	 * 获取摄像头的统计信息
	 * 
	 * @return
	 */
	public StatisticalCloudInfo getIpcamServiceInfo() {
		return mIpcamService;
	}
}
