/*
 * Builds DeviceInfoEntity objects by making two platform requests for the given device ids, one
 * for added and online state and one for base product info, and merging both answers by device id.
 * Both public methods run the same pipeline: take the input, extract the ids, zip the two requests
 * and merge the results with getDeviceInfoListFromResult. The single-entity form returns the first
 * merged entry. Subscription starts on an IO thread, and a failure of either request fails the
 * whole Observable.
 */
package com.velravik.smartlink;

import com.velravik.entity.DeviceInfoEntity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class VelravikQueryDevModelImpl implements IVelravikQueryDevInfoModel {

	@Override
	public Observable<List<DeviceInfoEntity>> obtainDeviceInfos(List<DeviceInfoEntity> list) {

		// subscribeOn moves the subscription onto an IO thread, and with it the id extraction and
		// the start of both requests.
		return Observable.just(list).subscribeOn(Schedulers.io()).map(new Func1<List<DeviceInfoEntity>, List<String>>() {
			@Override
			public List<String> call(List<DeviceInfoEntity> deviceInfoEntityList) {
				List<String> list = new ArrayList<String>();
				// A null input list maps to an empty id list, so both requests are still made,
				// with no ids.
				if (null != deviceInfoEntityList) {
					for (DeviceInfoEntity deviceInfoEntity : deviceInfoEntityList) {
						list.add(deviceInfoEntity.getDeviceId());
					}
				}
				return list;
			}
		}).flatMap(new Func1<List<String>, Observable<List<DeviceInfoEntity>>>() {
			@Override
			public Observable<List<DeviceInfoEntity>> call(final List<String> devIds) {
				// zip emits once both requests have each produced a result, pairing the first
				// result of each; if either request fails, the error passes straight to the
				// subscriber.
				return Observable.zip(Velravik.get().getPlatformDeviceInfoService().getDeviceAddedOnline(1, devIds, 1, 65535),
						Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo(1, devIds), new Func2<DeviceAddedOnlineResultV4, DeviceBaseInfoResultV4, List<DeviceInfoEntity>>() {
							@Override
							public List<DeviceInfoEntity> call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4, DeviceBaseInfoResultV4 deviceBaseInfoResultV4) {
								// devIds is final so the zip function can pass the same ids used
								// for the requests on to the merge.
								return VelravikQueryDevModelImpl.this.getDeviceInfoListFromResult(devIds, deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList(), deviceBaseInfoResultV4.getDeviceBaseInfoList());
							}
						});
			}
		});
	}

	@Override
	public Observable<DeviceInfoEntity> obtainDeviceInfo(DeviceInfoEntity deviceInfoEntity) {
		// Same pipeline as obtainDeviceInfos but with a one-element id list; the entity must not
		// be null, since its id is read without a check.
		return Observable.just(deviceInfoEntity).subscribeOn(Schedulers.io()).map(new Func1<DeviceInfoEntity, List<String>>() {
			@Override
			public List<String> call(DeviceInfoEntity deviceInfoEntity) {
				List<String> list = new ArrayList<>();
				list.add(deviceInfoEntity.getDeviceId());
				return list;
			}
		}).flatMap(new Func1<List<String>, Observable<DeviceInfoEntity>>() {
			@Override
			public Observable<DeviceInfoEntity> call(final List<String> devIds) {
				return Observable.zip(Velravik.get().getPlatformDeviceInfoService().getDeviceAddedOnline(1, devIds, 1, 65535),
						Velravik.get().getPlatformDeviceInfoService().getDeviceBaseInfo(1, devIds), new Func2<DeviceAddedOnlineResultV4, DeviceBaseInfoResultV4, DeviceInfoEntity>() {
							@Override
							public DeviceInfoEntity call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4, DeviceBaseInfoResultV4 deviceBaseInfoResultV4) {
								List<DeviceInfoEntity> list = VelravikQueryDevModelImpl.this.getDeviceInfoListFromResult(devIds, deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList(), deviceBaseInfoResultV4.getDeviceBaseInfoList());
								// With one requested id the merged map holds exactly one entry, so
								// index 0 is that device's entity.
								return list.get(0);
							}
						});
			}
		});
	}


	//将分别从两个接口获取的不同信息组合到List<DeviceInfoEntity>
	private List<DeviceInfoEntity> getDeviceInfoListFromResult(List<String> devIds, List<DeviceAddedOnlineInfoV4> deviceAddedOnlineInfoList, List<DeviceBaseInfo> baseInfoList) {
		// Keyed by device id, so duplicate ids in devIds collapse into one entity, and answers for
		// ids that were not requested find no entry and are skipped.
		Map<String, DeviceInfoEntity> deviceInfoEntityMap = new HashMap<>();

		if (null != devIds) {
			for (String devId : devIds) {
				DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
				deviceInfoEntity.setDeviceId(devId);
				deviceInfoEntityMap.put(devId, deviceInfoEntity);
			}
		}

		// An entity keeps only its id when a service returns nothing for it. For example, for ids
		// A and B with online info only for A and base info only for B, both come back: A with
		// added state, owner and online type, B with model, company, product type and photo.
		for (DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4 : deviceAddedOnlineInfoList) {
			DeviceInfoEntity deviceInfoEntity = deviceInfoEntityMap.get(deviceAddedOnlineInfoV4.getDeviceId());
			if (null != deviceInfoEntity) {
				deviceInfoEntity.setAddedState(deviceAddedOnlineInfoV4.getAddedState());
				deviceInfoEntity.setOwnerAccount(deviceAddedOnlineInfoV4.getOwnerName());
				deviceInfoEntity.setOnlineType(deviceAddedOnlineInfoV4.getOnlineType());
			}
		}

		for (DeviceBaseInfo deviceBaseInfo : baseInfoList) {
			DeviceInfoEntity deviceInfoEntity = deviceInfoEntityMap.get(deviceBaseInfo.getDeviceId());
			if (null != deviceInfoEntity) {
				deviceInfoEntity.setModel(deviceBaseInfo.getProductMode());
				deviceInfoEntity.setCompany(deviceBaseInfo.getFactoryName());
				// Only the first listed product type is kept.
				deviceInfoEntity.setProductType(deviceBaseInfo.getProductTypes().get(0));
				deviceInfoEntity.setPhotoUrl(deviceBaseInfo.getPhotoPath());
			}
		}

		// The list follows the HashMap's iteration order, not the order of devIds.
		return new ArrayList<>(deviceInfoEntityMap.values());
	}
}
