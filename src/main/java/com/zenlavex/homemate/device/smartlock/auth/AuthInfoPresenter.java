/*
 * Drives the screen that shows one authorized unlock code for a lock. The constructor reads the
 * auth record, device and door user from the Bundle. init pushes the details, the cached code and
 * a live countdown to the view, and subscribes to device property reports while time remains.
 * deleteCode cancels the authorization over BLE or through DeviceApi. onPropertyReport flags the
 * local auth record deleted when a matching unlock or cancel report arrives. release must be
 * called when the view goes away so the timer, the BLE result handling and the report subscription
 * stop.
 */
package com.zenlavex.homemate.device.smartlock.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.utils.BleLockUtils;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.lock.ble.BleCancelUnLockRequest;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LibLockUtil;
import com.zenlavex.homemate.util.MyLogger;

public class AuthInfoPresenter implements AuthContract.IAuthInfoPresenter, OnPropertyReportListener{
    private AuthContract.IAuthInfoView mIAuthInfoView;
    private Context mContext;
    private AuthUnlockData mAuthUnlockData;
    private CountDownTimer countDownTimer;
    private DoorUserData mDoorUserData;
    private DoorUserBind mDoorUserBind;
    private Device mDevice;
    private BleCancelUnLockRequest bleCancelUnLockRequest;

    public AuthInfoPresenter(Context context, AuthContract.IAuthInfoView IAuthInfoView, Bundle bundle) {
        mContext = context;
        mIAuthInfoView = IAuthInfoView;
        mAuthUnlockData = (AuthUnlockData) bundle.getSerializable("authUnlockData");
        mDevice = (Device) bundle.getSerializable("device");
        if (bundle.containsKey("doorUserData")) {
            mDoorUserData = (DoorUserData) bundle.getSerializable("doorUserData");
        } else {
            mDoorUserBind = (DoorUserBind) bundle.getSerializable("ble_door_user");
        }
        // Only one of the two user fields comes from the bundle, so this test passes whenever a
        // device is present. The field that matches the lock type is then reloaded from its DAO by
        // authorized id, replacing any bundle value.
        if (mDevice != null && (mDoorUserData == null || mDoorUserBind == null)) {
            if (ProductManager.isBLELock(mDevice)) {
                mDoorUserBind = DoorUserBindDao.getInstance().getDoorUser(mDevice.getExtAddr(), mAuthUnlockData.getAuthorizedId()) ;
            } else {
                mDoorUserData = DoorUserDao.getInstance().getDoorUser(mDevice.getDeviceId(), mAuthUnlockData.getAuthorizedId()) ;
            }
        }
        MyLogger.kLog().d("mAuthUnlockData:"+ mAuthUnlockData+"\nmDoorUserData:"+mDoorUserData+"\nmDoorUserBind:"+mDoorUserBind);
    }

    public void init() {
        // The view gets the door user data if present, otherwise the BLE binding, which may also
        // be null.
        mIAuthInfoView.onInitAuthInfo(mAuthUnlockData, mDoorUserData == null ? mDoorUserBind : mDoorUserData);
        String authCode = getCode();
        boolean codeVisible = true;
        // With no cached code the view gets a six-asterisk mask and a false visibility flag, so a
        // missing code is never shown as blank text.
        if (TextUtils.isEmpty(authCode)) {
            authCode = "******";
            codeVisible = false;
        }
        mIAuthInfoView.onInitAuthCode(authCode, codeVisible);
        // Seconds are converted to milliseconds with a long multiplier to avoid int overflow. For
        // example, 90 s left gives a 90000 ms timer ticking each 1000 ms. A tick at 89500 ms
        // reports 89, since the division truncates.
        int diffSecendTime = LibLockUtil.getAuthTimeLeft(mAuthUnlockData);
        if (diffSecendTime <= 0) {
            MyLogger.kLog().w("diffSecendTime:" + diffSecendTime);
            mIAuthInfoView.onAuthCountdown(0);
        } else {
            long diffMillTime = diffSecendTime * 1000L;
            countDownTimer = new CountDownTimer(diffMillTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mIAuthInfoView.onAuthCountdown((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    mIAuthInfoView.onAuthCountdown(0);
                }
            }.start();
            // Reports are only subscribed while the code is still live. release unregisters
            // unconditionally, which covers both cases.
            PropertyReport.getInstance(mContext).registerPropertyReport(this);
        }
    }

    public String getCode() {
       // The SMS code cache is keyed per current user by the device id string-concatenated with
       // the authorized unlock id.
       return SmartLockCache.getSmsCode(UserCache.getCurrentUserId(mContext),mAuthUnlockData.getDeviceId()+mAuthUnlockData.getAuthorizedUnlockId());
    }

    public Device getDevice() {
        return mDevice;
    }

    public AuthUnlockData getAuthUnlockData() {
        return mAuthUnlockData;
    }

    @Override
    public void deleteCode() {
        if (ProductManager.isBLELock(mDevice)) {
            // The BLE request and its listener are created once and reused by later calls. Its
            // result is forwarded to the view unchanged.
            if (bleCancelUnLockRequest == null) {
                bleCancelUnLockRequest = new BleCancelUnLockRequest();
                bleCancelUnLockRequest.setOnBleCancelUnlockListener(new BleCancelUnLockRequest.OnBleCancelUnlockListener() {
                    @Override
                    public void onCacelResult(int result) {
                        mIAuthInfoView.onDeleteCodeResult(result);
                    }
                });
            }
            bleCancelUnLockRequest.request(mDevice, mAuthUnlockData);
        } else {
            DeviceApi.authCancelUnlock(UserCache.getCurrentUserName(mContext), mDevice.getUid(), mAuthUnlockData.getAuthorizedUnlockId(), new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    // DATA_NOT_EXIST counts as success here, because the server no longer holds
                    // the code. The local door user row is soft-deleted with a fresh update time.
                    // The raw result code reaches the view in every case.
                    if ((baseEvent.getResult() == ErrorCode.SUCCESS || baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) && mDoorUserData != null) {
                        mDoorUserData.setDelFlag(1);
                        mDoorUserData.setUpdateTime(System.currentTimeMillis());
                        DoorUserDao.getInstance().insertData(mDoorUserData);
                    }
                    mIAuthInfoView.onDeleteCodeResult(baseEvent.getResult());
                }
            });
        }
    }

    /**
     * 检查授权码是否可用，有些特殊情况要进行修改。
     */
    @Override
    public void checkAuthCode() {
        if (mAuthUnlockData != null) {
            AuthUnlockData authUnlockData = AuthUnlockDao.getInstance().getAuthUnlockData(mAuthUnlockData.getAuthorizedUnlockId());
            // A missing local record, or a status of 1 or 3, makes the view disable the code. Any
            // other status leaves the view untouched.
            if (authUnlockData == null
                    || authUnlockData.getAuthorizeStatus() == 1
                    || authUnlockData.getAuthorizeStatus() == 3) {
                mIAuthInfoView.onAuthCodeDisable();
            }
        } else {
            mIAuthInfoView.onAuthCodeDisable();
        }
    }

    @Override
    public void release() {
        // Stops further countdown callbacks to a view that may be gone. stopProcessResult keeps a
        // pending BLE cancel result from reaching it too.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bleCancelUnLockRequest != null) {
            bleCancelUnLockRequest.stopProcessResult();
        }
        PropertyReport.getInstance(mContext).unregisterPropertyReport(this);
    }

    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statsType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        MyLogger.kLog().d("deviceId:" + deviceId + ",deviceType:" + deviceType + ",payloadData:" + payloadData);
        // Only reports for this device (compared case-insensitively) and for this record's
        // authorized id are handled. All other reports are ignored.
        if (payloadData != null
                && deviceId != null
                && mDevice != null
                && deviceId.equalsIgnoreCase(mDevice.getDeviceId())
                && mAuthUnlockData != null
                && payloadData.getAuthorizedId() == mAuthUnlockData.getAuthorizedId()) {
            // For this lock model, only a type 4 payload on a one-time authorization consumes the
            // code. Multi-use codes stay active.
            if (ProductManager.is9113Lock(mDevice)) {
                if (payloadData.getType() == 4 && mAuthUnlockData.isAuthOnce()) {
                    mAuthUnlockData.setDelFlag(1);
                    AuthUnlockDao.getInstance().insertData(mAuthUnlockData);
                    mIAuthInfoView.onUnlockReport(payloadData);
                }
            } else {
                // On other locks, an unlock report consumes the code only when its use count is 1.
                // A cancel report removes it regardless of count.
                if (BleLockUtils.isReportLockStatus(statsType, value1, payloadData.getAuthorizedId())) {
                    if (mAuthUnlockData.getNumber() == 1) {
                        mAuthUnlockData.setDelFlag(1);
                        AuthUnlockDao.getInstance().insertData(mAuthUnlockData);
                        mIAuthInfoView.onUnlockReport(payloadData);
                    }
                } else if (BleLockUtils.isReportAuthCanceled(statsType, value1)) {
                    mAuthUnlockData.setDelFlag(1);
                    AuthUnlockDao.getInstance().insertData(mAuthUnlockData);
                    mIAuthInfoView.onUnlockReport(payloadData);
                }
            }
        }
    }
}
