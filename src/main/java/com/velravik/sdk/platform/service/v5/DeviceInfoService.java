package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDelResult;

import rx.Observable;
import rx.Subscriber;

/**
 * v5设备信息服务：以Observable给出平台会话的删除设备与删除分享设备
 */
public class DeviceInfoService {
	private static final DeviceInfoService service = new DeviceInfoService();

	public static DeviceInfoService getDeviceInfoService() {
		return service;
	}

	/** 删除自己的设备 */
	public Observable<UserDeviceDelResult> delDevice(final int requestId, final String deviceId) {
		return Observable.create(new Observable.OnSubscribe<UserDeviceDelResult>() {
			@Override
			public void call(Subscriber<? super UserDeviceDelResult> subscriber) {
				Session session = Session.getSession();
				if (session == null) {
					subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
					return;
				}
				session.deleteDevice(requestId, deviceId, new ResultSubscriber<UserDeviceDelResult>(subscriber) {
					@Override
					protected UserDeviceDelResult map(PlatformResult result) {
						return new UserDeviceDelResult(requestId);
					}
				});
			}
		});
	}

	/** 删除他人分享给自己的设备 */
	public Observable<UserDeviceShareDelResult> delSharedDevice(final int requestId, final String deviceId) {
		return Observable.create(new Observable.OnSubscribe<UserDeviceShareDelResult>() {
			@Override
			public void call(Subscriber<? super UserDeviceShareDelResult> subscriber) {
				Session session = Session.getSession();
				if (session == null) {
					subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
					return;
				}
				session.deleteDeviceShare(requestId, deviceId, new ResultSubscriber<UserDeviceShareDelResult>(subscriber) {
					@Override
					protected UserDeviceShareDelResult map(PlatformResult result) {
						return new UserDeviceShareDelResult(requestId);
					}
				});
			}
		});
	}
}
