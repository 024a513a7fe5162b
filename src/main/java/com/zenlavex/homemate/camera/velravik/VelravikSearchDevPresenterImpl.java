/*
 * Gathers camera ids from three sources into the shared DevInfoEntityCache and reports them.
 * startSearchDevice registers this object for LAN search callbacks and starts a 10-second poll. It
 * also registers a local broadcast receiver, once per session. Each id source only inserts bare
 * entries; the poll sends the cache list to the query model, merges the reply and hands the sorted
 * list to the listener. The receiver starts or stops a 2-second cloud poll keyed by the smart-add
 * check code. stopSearchDevice cancels both polls, unregisters the receiver and LAN callback, and
 * empties the cache.
 */
package com.zenlavex.homemate.camera.velravik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.velravik.entity.DeviceInfoEntity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.cache.UserCache;
import com.velravik.sdk.platform.result.v5.airlink.GetWifiDevicesResult;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.search.VelravikSearchDeviceResult;
import com.velravik.search.IVelravikSearchDevPresenter;
import com.velravik.smartlink.VelravikQueryDevModelImpl;
import com.velravik.smartlink.IVelravikQueryDevInfoModel;
import com.velravik.util.DevInfoEntityCache;
import com.velravik.video.jni.DanaSmartLink;
import com.zenlavex.homemate.application.ViHomeApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Presenter for local camera discovery: collects device ids from the LAN search, the smart-link
 * search and the cloud "devices in target wifi" poll into DevInfoEntityCache, then reports
 * enriched entries to velravikSearchDeviceResult.
 */
public class VelravikSearchDevPresenterImpl implements OnLocalSearchCallback, IVelravikSearchDevPresenter, DanaSmartLink.SearchCallbackListener {
    private static final String TAG = VelravikSearchDevPresenterImpl.class.getSimpleName();
    private IVelravikQueryDevInfoModel iVelravikQueryDevInfoModel;
    private Subscription mOnSearchDeviceInfoResultBack;
    private VelravikSearchDeviceResult velravikSearchDeviceResult;
    private volatile boolean mIsSearching = false;
    /**
     * Non-null exactly while the receiver is registered. startSearchDevice creates it only when
     * null, and stopSearchDevice nulls it so the next start registers a fresh one.
     */
    private CheckCodeQueryBroadcastReceiver mCheckCodeQueryReceiver;
    /**
     * Handle of the 2-second check-code poll; each queryDeviceIdInTargetWifi call assigns a new
     * one.
     */
    private Subscription mSearchInTargetWifi;

    /**
     * The result listener may be null. Every callback to it is guarded, and while it is null the
     * info poll also leaves the cache unmerged.
     */
    public VelravikSearchDevPresenterImpl(VelravikSearchDeviceResult velravikSearchDeviceResult) {
        this.velravikSearchDeviceResult = velravikSearchDeviceResult;
        iVelravikQueryDevInfoModel = new VelravikQueryDevModelImpl();
    }

    @Override
    public void startSearchDevice() {
        // The callback is registered before the local search command, so this object is already
        // the dispatcher's listener when the SDK starts reporting devices.
        setmIsSearching(true);
        SdkManager sdkManager = Velravik.get().getDeviceSdk();
        sdkManager.cbDispatcher().searchDispatcher().register(this);
        sdkManager.command().startSearchLocalDevice();
        if (null != velravikSearchDeviceResult) {
            velravikSearchDeviceResult.onStartSearchingDevice();
        }
        // The first poll tick fires immediately and sends whatever ids the cache holds at that
        // moment, possibly none.
        queryDeviceInfo();

        // Guards against a second registration when startSearchDevice is called twice without a
        // stop in between.
        if (mCheckCodeQueryReceiver == null) {
            mCheckCodeQueryReceiver = new CheckCodeQueryBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CheckCodeQueryBroadcastReceiver.ACTION_OBTAIN_CHECKCODE);
            intentFilter.addAction(CheckCodeQueryBroadcastReceiver.ACTION_STOP_QUERY_DEV_IN_WIFI);
            LocalBroadcastManager.getInstance(ViHomeApplication.getInstance()).registerReceiver(mCheckCodeQueryReceiver, intentFilter);
            Log.e("checkCode", "register checkcode qurey");
        }
    }


    @Override
    public void stopSearchDevice() {
        setmIsSearching(false);
        SdkManager sdkManager = Velravik.get().getDeviceSdk();
        sdkManager.cbDispatcher().searchDispatcher().unregister();
        sdkManager.command().stopSearchLocalDevice();

        // The info poll is cancelled before the listener is told and before the cache is cleared,
        // so no later tick reports or refills the list after it is emptied.
        if (mOnSearchDeviceInfoResultBack != null && !mOnSearchDeviceInfoResultBack.isUnsubscribed()){
            mOnSearchDeviceInfoResultBack.unsubscribe();
        }
        if (null != velravikSearchDeviceResult) {
            velravikSearchDeviceResult.onStopSearchingDevice();
        }
        DevInfoEntityCache.getInstance().clear();


        // This also stops mSearchInTargetWifi, since the receiver that would deliver
        // ACTION_STOP_QUERY_DEV_IN_WIFI is removed below.
        stopQueryDeviceIdInTargetWifi();
        if (mCheckCodeQueryReceiver != null){
            LocalBroadcastManager.getInstance(ViHomeApplication.getInstance()).unregisterReceiver(mCheckCodeQueryReceiver);
            mCheckCodeQueryReceiver = null;
        }
    }

    @Override
    public void onDeviceSearched(int i, LocalDevice localDevice) {
        // Only absent ids get a bare entry; an id already present keeps whatever details the info
        // poll merged into it.
        if ((DevInfoEntityCache.getInstance().getDeviceInfoEntity(localDevice.getDevice_id())) == null) {
            DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
            deviceInfoEntity.setDeviceId(localDevice.getDevice_id());
            DevInfoEntityCache.getInstance().updateDevInfo(deviceInfoEntity);
        }
        Log.e(TAG, "onDeviceSearched: deviceId = " + localDevice.getDevice_id());
    }

    /**
     * Every 10 s the current cache list goes to obtainDeviceInfos, and flatMap lets a slow reply
     * overlap the next tick. The reply is merged into the cache, then the cache's whole list is
     * re-read and sorted, so the listener gets the merged cache contents rather than the model's
     * raw reply.
     */
    private void queryDeviceInfo() {
        LogUtil.d(TAG, "queryDeviceInfo");
        // Cancelling the old subscription first keeps at most one info poll running, including
        // when the error handler calls back in.
        if (mOnSearchDeviceInfoResultBack != null && !mOnSearchDeviceInfoResultBack.isUnsubscribed()) {
            mOnSearchDeviceInfoResultBack.unsubscribe();
        }
        mOnSearchDeviceInfoResultBack = Observable.interval(0, 10000,
                TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<List<DeviceInfoEntity>>>() {
                    @Override
                    public Observable<List<DeviceInfoEntity>> call(Long aLong) {
                        LogUtil.d(TAG, "onSearchDeviceInfoResultBack flatMap");
                        return iVelravikQueryDevInfoModel.obtainDeviceInfos(DevInfoEntityCache.getInstance().getDeviceInfoEntityList());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DeviceInfoEntity>>() {
                    @Override
                    public void call(List<DeviceInfoEntity> deviceInfoEntityList) {
                        if (null != velravikSearchDeviceResult) {
                            LogUtil.d(TAG, "onSearchDeviceInfoResultBack");
                            DevInfoEntityCache.getInstance().updateSearchDevList(deviceInfoEntityList);
                            deviceInfoEntityList = DevInfoEntityCache.getInstance().getDeviceInfoEntityList();
                            DevInfoEntityCache.getInstance().sortList(deviceInfoEntityList);
                            velravikSearchDeviceResult.onSearchDeviceInfoResultBack(deviceInfoEntityList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(TAG, "onSearchDeviceInfoResultBack throwable");
                        // An error ends the Rx stream, so the poll is rebuilt; because the
                        // interval starts at 0, the next query goes out at once instead of after
                        // 10 s.
                        queryDeviceInfo();
                    }
                });
    }

    public void setmIsSearching(boolean mIsSearching) {
        this.mIsSearching = mIsSearching;
    }

    public boolean ismIsSearching() {
        return mIsSearching;
    }

    @Override
    public void onSearchError() {

    }

    @Override
    public void onSearchCallback(String deviceId) {
        if ((DevInfoEntityCache.getInstance().getDeviceInfoEntity(deviceId)) == null) {
            DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
            deviceInfoEntity.setDeviceId(deviceId);
            DevInfoEntityCache.getInstance().updateDevInfo(deviceInfoEntity);
        }
        LogUtil.d("iotDevSearch", "onSearchCallback: deviceId = " + deviceId);
    }


    /**
     * Inner (non-static) receiver so it can call this presenter; VelravikSmarAddModelImpl sends both
     * actions through LocalBroadcastManager.
     */
    public class CheckCodeQueryBroadcastReceiver extends BroadcastReceiver {
        /**
         * These constants are the whole contract with the sender: the action string picks the
         * branch in onReceive and the extra carries the check code.
         */
        public static final String ACTION_OBTAIN_CHECKCODE = "ACTION_OBTAIN_CHECKCODE";
        public static final String ACTION_STOP_QUERY_DEV_IN_WIFI = "ACTION_STOP_QUERY_DEV_IN_WIFI";
        public static final String EXTRA_CHECK_CODE = "check_code";

        /**
         * LocalBroadcastManager delivers on the main thread, so subscribing and cancelling the
         * check-code poll both happen there.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("checkCode", "receive ");

            if (intent != null) {
                String action = intent.getAction();
                Log.e("checkCode", "action =  " + action);
                if (ACTION_OBTAIN_CHECKCODE.equals(action)) {
                    // A missing extra yields a null check code, which is passed unchanged to the
                    // cloud query.
                    String checkCode = intent.getStringExtra(EXTRA_CHECK_CODE);
                    Log.e("checkCode", "receive " + checkCode);
                    queryDeviceIdInTargetWifi(checkCode);
                } else if (ACTION_STOP_QUERY_DEV_IN_WIFI.equals(action)) {
                    stopQueryDeviceIdInTargetWifi();
                }

            }
        }
    }

    /**
     * Does nothing when no check-code poll exists or it is already cancelled, so it can run both
     * from the broadcast and from stopSearchDevice.
     */
    public void stopQueryDeviceIdInTargetWifi() {
        if (mSearchInTargetWifi != null && !mSearchInTargetWifi.isUnsubscribed()) {
            mSearchInTargetWifi.unsubscribe();
        }
    }


    /**
     * Every 2 s, starting at once, asks the cloud which device ids are in the wifi tied to this
     * check code and the current account. Each new id becomes a bare cache entry that the
     * 10-second info poll later fills in. The poll runs until stopQueryDeviceIdInTargetWifi
     * cancels it or a request errors.
     */
    public void queryDeviceIdInTargetWifi(String checkCode) {
        mSearchInTargetWifi = Observable.interval(0, 2000,
                TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<GetWifiDevicesResult>>() {
                    @Override
                    public Observable<GetWifiDevicesResult> call(Long aLong) {
                        return Velravik.get().getAirlinkService()
                                .getDevicesInTargetWifi(1,
                                        UserCache.getCache().getUser().getAccountName(),
                                        checkCode
                                );
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetWifiDevicesResult>() {
                    @Override
                    public void call(GetWifiDevicesResult getWifiDevicesResult) {
                        List<String> deviceIds = getWifiDevicesResult.getDeviceIdsInWifi();

                        // A null or empty id list changes nothing, and ids already cached are
                        // skipped, so repeated replies add no duplicates.
                        if (deviceIds != null && deviceIds.size() > 0) {
                            for (String deviceId : deviceIds) {
                                if ((DevInfoEntityCache.getInstance().getDeviceInfoEntity(deviceId)) == null) {
                                    DeviceInfoEntity deviceInfoEntity = new DeviceInfoEntity();
                                    deviceInfoEntity.setDeviceId(deviceId);
                                    DevInfoEntityCache.getInstance().updateDevInfo(deviceInfoEntity);
                                }
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    // The error ends the interval; only a new ACTION_OBTAIN_CHECKCODE broadcast
                    // starts another poll.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
