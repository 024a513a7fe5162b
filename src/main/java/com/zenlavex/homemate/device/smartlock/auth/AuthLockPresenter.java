/*
 * Drives the screen that grants temporary smart-lock access. init builds a default
 * BleLockAuthUnLock (one use, 1440 minutes, a timestamped visitor name) and hands it, together
 * with the cached recent users, to the view. auth sends the grant either over BLE through a reused
 * BleLockAuthUnLockRequest or through DeviceApi.authUnlock; on success, setVisitiorName records
 * the name and phone in SmartLockCache, pushes the name to the server for non-BLE locks, and
 * reports code 0 to the view. The setters and getAuthUnLock all work on the shared mAuthUnLock, so
 * init must run first. Contact picking runs from getUserPhone through a ContactPopup and back to
 * the view's onSelectedPhone.
 */
package com.zenlavex.homemate.device.smartlock.auth;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.lock.ble.BleLockAuthUnLockRequest;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.popup.ContactPopup;

import java.util.HashMap;
import java.util.Map;

public class AuthLockPresenter implements AuthContract.IAuthLockPresenter {
    private BaseActivity mContext;
    /**
     * Lock-type and locale flags are read once in the constructor and never change afterwards.
     */
    private final boolean isBLLock;
    private final boolean isBLELock;
    private final boolean isCn;
    private Device mDevice;
    private BleLockAuthUnLock mAuthUnLock;
    private BleLockAuthUnLockRequest mBleLockAuthUnLockRequest;
    private String mDefaultVisitorName;
    /**
     * Last validity accepted by seAuthVatidity, in minutes; the default is one day (24 * 60 =
     * 1440).
     */
    private int time = 1440; // 默认1天
    /**
     * Last non-empty phone number picked from contacts; a pick with no phone leaves the previous
     * value in place.
     */
    private String mSelectPhoneNumber;
    private AuthContract.IAuthLockView mAuthLockView;
    private boolean isSetPhoneNumberToVisitor;

    /**
     * Recent users as name to phone; init replaces this map with the one cached for the device.
     */
    private Map<String, String> mRecentUsers = new HashMap<String, String>();

    public AuthLockPresenter(BaseActivity context, Device device, AuthContract.IAuthLockView authLockView) {
        super();
        this.mContext = context;
        this.mDevice = device;
        this.mAuthLockView = authLockView;
        isBLLock = ProductManager.isBLLock(device);
        isBLELock = ProductManager.isBLELock(device);
        isCn = PhoneUtil.isCN();
        MyLogger.jLog().d(device + "\n  isBLLock=" + isBLLock + ",isBleLock:" + isBLELock + ",isCN:" + isCn);
    }

    /**
     * Order matters: the default grant must exist before onInitView, and the recent users are
     * loaded after it.
     */
    public void init() {
        mAuthUnLock = new BleLockAuthUnLock();
        mAuthUnLock.setDeviceId(mDevice.getDeviceId());
        mAuthUnLock.setNumber(1);
        mAuthUnLock.setEffectTime(1440); // 默认为一天
        // The default visitor name is the lock_type_tmp string followed by the current time; it is
        // also kept in mDefaultVisitorName.
        mAuthUnLock.setUserName(mContext.getResources().getString(R.string.lock_type_tmp) + DateUtil.getNowTime());
        mAuthUnLock.setUid(mDevice.getUid());
        mDefaultVisitorName = mAuthUnLock.getUserName();
        mAuthLockView.onInitView(mAuthUnLock);
        if (mDevice != null) {
            mRecentUsers = SmartLockCache.getInstance().getPhoneInfo(mDevice.getDeviceId());
        }
        mAuthLockView.onInitRecentUsers(mRecentUsers);
    }


    /**
     * Stops before sending and reports code 500 with null data when DoorUserBindHelper returns -1
     * for the device. Otherwise it stamps the user id and the current UTC start time, then makes
     * authUnLock the shared grant, so setVisitiorName later reads the name from this object.
     */
    @Override
    public void auth(BleLockAuthUnLock authUnLock, final boolean isSetPhoneNumberToVisitor) {
        this.isSetPhoneNumberToVisitor = isSetPhoneNumberToVisitor;
        int userId = DoorUserBindHelper.getValidUserId(mDevice.getDeviceId());
        if (userId == -1) {
            mAuthLockView.onAuthResult(500, null, null);
            return;
        }
        authUnLock.setUserId(userId);
        authUnLock.setStartTime(DateUtil.getUTCTime());
        MyLogger.kLog().d("Start lock auth.authUnLock:" + authUnLock);
        mAuthUnLock = authUnLock;

        if (isBleLock()) {
            // The BLE request and its listener are created once and reused by later auth calls;
            // release stops its result handling.
            if (mBleLockAuthUnLockRequest == null) {
                mBleLockAuthUnLockRequest = new BleLockAuthUnLockRequest();
                mBleLockAuthUnLockRequest.setOnBleAuthUnLockListener(new BleLockAuthUnLockRequest.OnBleAuthUnLockListener() {
                    @Override
                    public void onAuthUnLockResult(int result, AuthUnlockData authUnlockData, BaseBo baseBo) {
                        // A BLE success goes through setVisitiorName with the returned record; any
                        // other code is passed to the view unchanged.
                        if (result == ErrorCode.SUCCESS) {
                            setVisitiorName(authUnlockData, baseBo);
                        } else {
                            mAuthLockView.onAuthResult(result, authUnlockData, baseBo);
                        }
                    }
                });
            }
            mBleLockAuthUnLockRequest.startAuthUnlock(authUnLock);
        } else {
            DeviceApi.authUnlock(UserCache.getCurrentUserName(mContext), authUnLock.getUid(), authUnLock.getDeviceId(), authUnLock.getPhone(), authUnLock.getEffectTime(), authUnLock.getNumber(), new BaseResultListener.DataListListener() {

                @Override
                public void onResultReturn(BaseEvent event, Object[] objs) {
                    MyLogger.jLog().d("result=" + event.getResult());
                    // On success, objs[0] is the AuthUnlockData and objs[1] the DoorUserData.
                    // Every other branch reports the result code with null data.
                    if (event.getResult() == ErrorCode.SUCCESS && objs != null) {
                        DoorUserData doorUserData = (DoorUserData) objs[1];
                        AuthUnlockData authUnlockData = (AuthUnlockData) objs[0];
                        setVisitiorName(authUnlockData, doorUserData);
                    } else if (event.getResult() == ErrorCode.DOOR_HAS_AUTH) {
                        mAuthLockView.onAuthResult(event.getResult(), null, null);
                    } else if (event.getResult() == ErrorCode.TIMEOUT_BIND) {
                        mAuthLockView.onAuthResult(event.getResult(), null, null);
                    } else {
                        mAuthLockView.onAuthResult(event.getResult(), null, null);
                    }
                }

            });
        }

    }

    /**
     * Only the BLE request has anything to stop; a server call that is already sent is left alone.
     */
    @Override
    public void release() {
        if (mBleLockAuthUnLockRequest != null) {
            mBleLockAuthUnLockRequest.stopProcessResult();
        }
    }

    private void setVisitiorName(final AuthUnlockData authUnlockData, final BaseBo baseBo) {
        Intent data = new Intent();
        data.putExtra("authUnlockData", authUnlockData);
        data.putExtra("device", mDevice);
        String doorUserId;
        String name;
        // A DoorUserData record comes from the server path; anything else is cast to DoorUserBind,
        // the BLE path, and its bind id is used as the door user id.
        if (baseBo instanceof DoorUserData) {
            data.putExtra("doorUserData", baseBo);
            DoorUserData doorUserData = (DoorUserData) baseBo;
            doorUserId = doorUserData.getDoorUserId();
            // A non-empty name on the shared grant wins and is written onto the record; otherwise
            // the record's own name is used. Example: a grant name of "Guest" over an empty record
            // name gives "Guest" for both.
            if (mAuthUnLock != null) {
                name = mAuthUnLock.getUserName();
                if (!TextUtils.isEmpty(name)) {
                    doorUserData.setName(name);
                } else {
                    name = doorUserData.getName();
                }
            } else {
                name = doorUserData.getName();
            }
            MyLogger.kLog().d("name:" + name + ",doorUserData:" + doorUserData);
        } else {
            data.putExtra("ble_door_user", baseBo);
            DoorUserBind doorUserBind = (DoorUserBind) baseBo;
            doorUserId = doorUserBind.getBindId();
            if (mAuthUnLock != null) {
                name = mAuthUnLock.getUserName();
                if (!TextUtils.isEmpty(name)) {
                    doorUserBind.setName(name);
                } else {
                    name = doorUserBind.getName();
                }
            } else {
                name = doorUserBind.getName();
            }
            MyLogger.kLog().d("doorUserBind:" + doorUserBind);
        }
        MyLogger.kLog().d("authUnlockData:" + authUnlockData);

        // The device's cached map goes through limitData with the new name before the entry is
        // put; an empty phone is stored as "".
        if (authUnlockData != null && !TextUtils.isEmpty(name)) {
            Map<String, String> phoneData = SmartLockCache.getInstance().getPhoneInfo(mDevice.getDeviceId());
            phoneData = SmartLockCache.getInstance().limitData(phoneData, name);
            if (TextUtils.isEmpty(authUnlockData.getPhone())) {
                phoneData.put(name, "");
            } else {
                phoneData.put(name, authUnlockData.getPhone());
            }
            SmartLockCache.getInstance().savePhoneInfo(mDevice.getDeviceId(), phoneData);
        }

        // For non-BLE locks, the name is pushed to the server first, and code 0 is reported when
        // that call returns, whatever its result. BLE locks report code 0 at once.
        if (!ProductManager.isBLELock(mDevice) && mAuthUnLock != null && !TextUtils.isEmpty(name)) {
            DeviceApi.authSetName(UserCache.getCurrentUserName(mContext), mDevice.getUid(), doorUserId, name, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    mAuthLockView.onAuthResult(0, authUnlockData, baseBo);
                }
            });
        } else {
            mAuthLockView.onAuthResult(0, authUnlockData, baseBo);
        }
    }

    /**
     * BLE locks can always grant access; other locks can grant only when AuthUnlockDao finds no
     * available grant for the device. A null device gives false.
     */
    public boolean isCanAuth() {
        boolean isAuthAvailable = false;
        if (mDevice != null) {
            if (isBleLock()) {
                isAuthAvailable = true;
            } else {
                AuthUnlockData authUnlockData = AuthUnlockDao.getInstance().getAvailableAuth(mDevice.getDeviceId());
                if (AuthUnlockDao.getInstance().isAvailableData(authUnlockData)) {
                    isAuthAvailable = false;
                } else {
                    isAuthAvailable = true;
                }
            }
        }
        return isAuthAvailable;
    }

    public boolean isBLLock() {
        return isBLLock;
    }

    public boolean isBleLock() {
        return isBLELock;
    }

    public boolean isPhoneCNLanguage() {
        return isCn;
    }

    /**
     * Accepts 1 to 1440 minutes inclusive: 60 is applied, while 0 or 2000 is ignored and the
     * previous value stays.
     */
    public void seAuthVatidity(int validity) {
        if (validity > 0 && validity <= 24 * 60) {
            time = validity;
            mAuthUnLock.setEffectTime(time);
        }
    }

    /**
     * Sets the allowed number of uses without any range check.
     */
    public void setAuthMode(int number) {
        mAuthUnLock.setNumber(number);
    }

    public void getUserPhone(Intent data) {
        Uri contactData = data.getData();
        try {
            // The picked contact is queried through managedQuery, and only the first row is handed
            // to the popup.
            Cursor cursor = mContext.managedQuery(contactData, null, null, null, null);
            if (cursor.moveToFirst()) {
                getContactPhone(cursor);
            }
            // The cursor is closed here only below API 14; any exception from the query is logged
            // and swallowed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 获取联系人手机号码
     *
     * @param cursor
     */
    private void getContactPhone(Cursor cursor) {
        // Any failure while building the popup is reported as a contact-permission toast.
        try {
            new ContactPopup(mContext, mContext.getResources().getString(R.string.select_phone_title), cursor,
                    new ContactPopup.OnResultListener() {
                        @Override
                        public void onResultContact(HashMap<String, String> map) {
                            // The popup returns the keys contactPhone and contactName; an empty
                            // phone keeps the earlier selection, but the view still receives
                            // contactName.
                            String selectedPhone = map.get("contactPhone");
                            String contactName = map.get("contactName");
                            if (!StringUtil.isEmpty(selectedPhone)) {
                                mSelectPhoneNumber = selectedPhone;
                            }
                            mAuthLockView.onSelectedPhone(mSelectPhoneNumber, contactName);
                        }
                    });
        } catch (Exception e) {
            ToastUtil.showToast(R.string.security_warning_contact_no_permission);
        }
    }

    /**
     * The phone is kept only if StringUtil.isPhone accepts it, otherwise it is set to empty. The
     * shared grant itself is changed and returned.
     */
    public BleLockAuthUnLock getAuthUnLock(String name, String phoneNumber) {
        mAuthUnLock.setUserName(name);
        mAuthUnLock.setPhone(StringUtil.isPhone(phoneNumber) ? phoneNumber : "");
        return mAuthUnLock;
    }

    public BleLockAuthUnLock getAuthUnLock() {
        return mAuthUnLock;
    }
}
