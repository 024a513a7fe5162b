/*
 * Settings presenter that deletes a device through one of three platform requests, chosen by
 * whether the cached device is the user's own and whether it is a sub-device under a hub. Each
 * request is observed on the Android main thread, and its outcome goes to the listener set with
 * setVelravikDeleteDeviceResult. After issuing a request, deleteDevice also starts the suspend
 * timer for that device id through the SuspendManager.TimeCount callback this class implements.
 */
package com.velravik.setting;

import android.util.Log;

import com.velravik.cache.DeviceCache;
import com.velravik.lowpower.SuspendManager;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.hub.HubFunc;
import com.velravik.sdk.iotdevice.func.hub.result.DeleteSubDeviceResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.utils.device.DeviceHelper;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 设备设置删除设备等操作的P层
 */
public class VelravikSettingPresenterImpl implements SuspendManager.TimeCount, VelravikSettingPresenter {
	private VelravikSettingModel velravikSettingModel;
	private VelravikSettingResult velravikSettingResult;
	private Subscription checkObservable;
	/**
	 * Receiver of delete outcomes; each callback checks it for null, so results arriving while it
	 * is unset are dropped.
	 */
	private VelravikDeleteDeviceResult velravikDeleteDeviceResult;

	public VelravikSettingPresenterImpl(VelravikSettingModel velravikSettingModel) {
		this.velravikSettingModel = velravikSettingModel;
	}


	@Override
	public void deleteDevice(final String deviceId, final String reason) {

		// Own device that is not a sub-device: deleted through the device info service. The device
		// is looked up from the cache again on every check.
		if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId)) && !DeviceHelper.isSubDevice(DeviceCache.getInstance().getDevice(deviceId))) { //删除我的设备
			Log.i("DELETEDEVICE", "delete my device");
			// onNext reports success with the id captured from the call, onError reports failure,
			// and completion is ignored; observeOn moves these callbacks onto the main thread.
			DeviceInfoService.getDeviceInfoService().delDevice(1, deviceId)
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserDeviceDelResult>() {
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					if (null != velravikDeleteDeviceResult) {
						velravikDeleteDeviceResult.onDeviceDeletedFail();
					}
				}

				@Override
				public void onNext(UserDeviceDelResult userDeviceDelResult) {
					if (null != velravikDeleteDeviceResult) {
						velravikDeleteDeviceResult.onDeviceDeleted(deviceId);
					}

				}
			});

		} else if (DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId)) && DeviceHelper.isSubDevice(DeviceCache.getInstance().getDevice(deviceId))) { // 删除我的子设备
			// Own sub-device: removed through its hub rather than through the device info service.
			Log.e("DELETEDEVICE", "delete my sub device");

			HubFunc hubFunc = new HubFunc();
			try {
				// The hub function is bound to the hub device, found by reading the sub-device's
				// hub id and looking that id up in the cache; if the hub does not support the
				// function, the exception is printed and the delete request below is still issued.
				hubFunc.install(DeviceCache.getInstance().getDevice(DeviceCache.getInstance().getDevice(deviceId).getHubDeviceId()));
			} catch (NotSupportFuncException e) {
				e.printStackTrace();
			}
			// The first action logs the result and reports success for each emitted result; the
			// second logs the throwable and reports failure.
			hubFunc.deleteSubDevice(1, deviceId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DeleteSubDeviceResult>() {
				@Override
				public void call(DeleteSubDeviceResult deleteSubDeviceResult) {
					Log.e("DELETEDEVICE", "delete sub device deleteSubDeviceResult" + deleteSubDeviceResult.toString());

					if (null != velravikDeleteDeviceResult) {
						velravikDeleteDeviceResult.onDeviceDeleted(deviceId);
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					Log.e("DELETEDEVICE", "delete sub device throwable" + throwable.toString());

					if (null != velravikDeleteDeviceResult) {
						velravikDeleteDeviceResult.onDeviceDeletedFail();
					}
				}
			});

		} else if (!DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId))) { // 删除分享的设备
			// Device not owned by the user: removed with the shared-device delete request, with
			// the same success and failure mapping as the other branches.
			Log.e("DELETEDEVICE", "delete share device");
			DeviceInfoService.getDeviceInfoService().delSharedDevice(1, deviceId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserDeviceShareDelResult>() {
				@Override
				public void call(UserDeviceShareDelResult userDeviceShareDelResult) {
					if (null != velravikDeleteDeviceResult) {
						velravikDeleteDeviceResult.onDeviceDeleted(deviceId);
					}
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					if (null != velravikDeleteDeviceResult) {
						velravikDeleteDeviceResult.onDeviceDeletedFail();
					}
				}
			});
		}
		// Runs right after the request is subscribed, not after it finishes, so the suspend timer
		// for this id starts whichever branch ran and whatever the outcome.
		startTime(deviceId);
	}

	/**
	 * Passing null stops delete results from being delivered.
	 */
	public void setVelravikDeleteDeviceResult(VelravikDeleteDeviceResult velravikDeleteDeviceResult) {
		this.velravikDeleteDeviceResult = velravikDeleteDeviceResult;
	}

	/**
	 * Gets the SuspendManager instance for this device id and starts its timer.
	 */
	@Override
	public void startTime(String deviceId) {
		SuspendManager.getInstance(deviceId).startTime();
	}

	@Override
	public void loadInfos(String devId) {
	}

	@Override
	public void loadFirmwaveVersion(String devId) {
	}

	@Override
	public void startUpdateCheck(String devId) {
	}

	@Override
	public void cancelUpdateCheck() {
	}
}
