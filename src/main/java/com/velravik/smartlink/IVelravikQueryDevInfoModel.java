/*
 * Model contract that fills in details for device entities, either a whole list or a single one,
 * each returned as an RxJava Observable.
 */
package com.velravik.smartlink;

import com.velravik.base.IBaseVelravikModel;
import com.velravik.entity.DeviceInfoEntity;

import java.util.List;

import rx.Observable;

public interface IVelravikQueryDevInfoModel extends IBaseVelravikModel {
	public Observable<List<DeviceInfoEntity>> obtainDeviceInfos(List<DeviceInfoEntity> list);
	public Observable<DeviceInfoEntity> obtainDeviceInfo(DeviceInfoEntity deviceInfoEntity);
}
