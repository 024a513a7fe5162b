/*
 * Groups three device operations. Deleting an owned device and dropping a device shared with the
 * user go through the current session and emit a result holding only the request id.
 * getDeviceBatteryStatus posts directly to the deviceinfo path and converts each returned item
 * into a BatteryInfo. The session-based calls run on the subscribing thread and fail with a
 * login-status error when no session exists; the battery call runs on the io scheduler and fails
 * with whatever PlatformHttp throws.
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.entity.v5.BatteryInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBatteryStatusResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.sdk.platform.service.PlatformHttp;
import com.velravik.video.sdk.platform.base.V4BaseRequest;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDelResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * v5设备信息服务：以Observable给出平台会话的删除设备与删除分享设备
 */
public class DeviceInfoService {
	private static final DeviceInfoService service = new DeviceInfoService();

	/**
	 * Named differently from the getService accessor used by the other services, so callers must
	 * use this name.
	 */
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
				// Success emits a result holding only requestId and then completes; platform error
				// codes arrive as PlatformApiError through ResultSubscriber.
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
				// Same flow as delDevice; only the session method and the result type differ.
				session.deleteDeviceShare(requestId, deviceId, new ResultSubscriber<UserDeviceShareDelResult>(subscriber) {
					@Override
					protected UserDeviceShareDelResult map(PlatformResult result) {
						return new UserDeviceShareDelResult(requestId);
					}
				});
			}
		});
	}

	/** 平台记录的各设备电池信息 */
	public Observable<GetDeviceBatteryStatusResult> getDeviceBatteryStatus(final int requestId, final List<String> deviceIds) {
		return Observable.fromCallable(new Callable<GetDeviceBatteryStatusResult>() {
			@Override
			public GetDeviceBatteryStatusResult call() {
				BatteryStatusRequest request = new BatteryStatusRequest(requestId);
				request.body.device_ids = deviceIds;
				List<BatteryInfo> infos = new ArrayList<BatteryInfo>();
				// Each item maps into BatteryInfo in constructor order: id, update time, free,
				// size, standby power, work power. Reordering either side swaps values with no
				// error. Results follow the response order, not the order of deviceIds.
				for (BatteryStatusItem item : PlatformHttp.send("/v5/user/deviceinfo", request).getBodyAsList(BatteryStatusItem.class)) {
					infos.add(new BatteryInfo(item.device_id, item.update_time, item.battery_free, item.battery_size,
							item.standby_power, item.work_power));
				}
				return new GetDeviceBatteryStatusResult(requestId, infos);
			}
		}).subscribeOn(Schedulers.io());
	}

	static class BatteryStatusRequest extends V4BaseRequest {
		Body body = new Body();

		BatteryStatusRequest(int requestId) {
			super("GetDeviceBatteryStatus", requestId);
		}

		static class Body {
			List<String> device_ids;
		}
	}

	static class BatteryStatusItem {
		String device_id;
		long update_time;
		float battery_free;
		int battery_size;
		float standby_power;
		float work_power;
	}
}
