/*
 * Wraps two Session v4 device queries as RxJava Observables and maps their results into this
 * package's entities through one shared instance. Each Observable does its work when subscribed:
 * it fetches the current Session, fails with LoginStatusError if there is none, and otherwise
 * hands the session a ResultSubscriber whose map method converts the v4 result. Added and online
 * states move across by number, and product types by name.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.sdk.platform.service.v5.ResultSubscriber;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.DeviceCheckInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.result.v4.DeviceCheckIsAddedResult;
import com.velravik.video.sdk.platform.result.v4.DeviceInfoResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 第二版SDK的平台设备信息服务：以Observable给出会话的v4设备查询（添加与在线状态、基本信息），
 * 并换成第二版的实体
 */
public class PlatformDeviceInfoService {
	/**
	 * Created when the class loads; it keeps no state between calls.
	 */
	private static final PlatformDeviceInfoService service = new PlatformDeviceInfoService();

	public static PlatformDeviceInfoService getService() {
		return service;
	}

	/** 设备是否已被添加、主人账号与在线状态，分页查询，page从1开始 */
	public Observable<DeviceAddedOnlineResultV4> getDeviceAddedOnline(final int requestId, final List<String> deviceIds,
			final int page, final int pageSize) {
		// No scheduler is set, so the session call starts on the subscribing thread.
		return Observable.create(new Observable.OnSubscribe<DeviceAddedOnlineResultV4>() {
			@Override
			public void call(Subscriber<? super DeviceAddedOnlineResultV4> subscriber) {
				Session session = Session.getSession();
				if (session == null) {
					subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
					return;
				}
				// page and pageSize are passed to the session unchanged.
				session.deviceCheckIsAddedV4(requestId, deviceIds, page, pageSize,
						new ResultSubscriber<DeviceAddedOnlineResultV4>(subscriber) {
							@Override
							protected DeviceAddedOnlineResultV4 map(PlatformResult result) {
								List<DeviceAddedOnlineInfoV4> list = new ArrayList<DeviceAddedOnlineInfoV4>();
								// Entries keep the session's order, one result per check info.
								for (DeviceCheckInfo info : ((DeviceCheckIsAddedResult) result).getCheckInfoList()) {
									// Both states cross by numeric code through the target enum's
									// lookup, and a null source state stays null instead of being
									// looked up.
									list.add(new DeviceAddedOnlineInfoV4(info.getDeviceId(),
											info.getAddState() == null ? null : AddedState.getAddedState(info.getAddState().getNum()),
											info.getOwnerName(),
											info.getOnlineType() == null ? null : OnlineType.getOnlineType(info.getOnlineType().getNum())));
								}
								return new DeviceAddedOnlineResultV4(requestId, list);
							}
						});
			}
		});
	}

	/** 设备的型号、厂商、产品类型与图片 */
	public Observable<DeviceBaseInfoResultV4> getDeviceBaseInfo(final int requestId, final List<String> deviceIds) {
		return Observable.create(new Observable.OnSubscribe<DeviceBaseInfoResultV4>() {
			@Override
			public void call(Subscriber<? super DeviceBaseInfoResultV4> subscriber) {
				Session session = Session.getSession();
				if (session == null) {
					subscriber.onError(new HttpClientException(HttpClientException.ClientException.LoginStatusError));
					return;
				}
				// Asks for everything in one page: 3 ids give page 1 of size 3, while a null or
				// empty list gives size 1 because of the max.
				session.deviceInfoV4(requestId, deviceIds, 1, deviceIds == null ? 1 : Math.max(1, deviceIds.size()),
						new ResultSubscriber<DeviceBaseInfoResultV4>(subscriber) {
							@Override
							protected DeviceBaseInfoResultV4 map(PlatformResult result) {
								List<DeviceBaseInfo> list = new ArrayList<DeviceBaseInfo>();
								for (DeviceOtherInfo info : ((DeviceInfoResult) result).getDeviceOtherInfoList()) {
									// The product code goes into productMode and the factory name
									// into factoryName; product types are mapped by name.
									list.add(new DeviceBaseInfo(info.getDeviceId(), info.getProductCode(), info.getFacName(),
											productTypes(info.getProductType()), info.getPhotoPath()));
								}
								return new DeviceBaseInfoResultV4(requestId, list);
							}
						});
			}
		});
	}

	/** v4的产品类型按名称对到第二版的产品类型，第二版没有的略去 */
	private static List<ProductType> productTypes(List<com.velravik.video.sdk.platform.constant.v4.ProductType> types) {
		// Never returns null: a null input gives an empty list.
		List<ProductType> list = new ArrayList<ProductType>();
		if (types != null) {
			for (com.velravik.video.sdk.platform.constant.v4.ProductType type : types) {
				// Scans every constant for each input type, so the output follows input order,
				// keeps duplicates and drops names with no match; for [A, X, A] with no X here,
				// the result is [A, A].
				for (ProductType v : ProductType.values()) {
					if (v.name().equals(type.name())) {
						list.add(v);
					}
				}
			}
		}
		return list;
	}
}
