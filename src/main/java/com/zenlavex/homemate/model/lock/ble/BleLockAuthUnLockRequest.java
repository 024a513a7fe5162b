/*
 * Requests a new authorized unlock for a lock and saves what the reply returns: the
 * authorized-unlock record, a code tied to it, and a door-user binding. The success handler parses
 * each part of the payload separately with Gson and stores whatever is present. It then hands the
 * parsed objects to the listener through handle. The fail handler hands over none, and handle also
 * ends the event subscription.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONObject;

/**
 * 门锁授权开锁
 */

public class BleLockAuthUnLockRequest extends BaseRequest {
    private OnBleAuthUnLockListener onBleAuthUnLockListener;


    public interface OnBleAuthUnLockListener {
        /**
         * authUnlockData and doorUserBind are null when the payload lacked them or the call
         * failed.
         */
        void onAuthUnLockResult(int result, AuthUnlockData authUnlockData, BaseBo doorUserBind);
    }

    public OnBleAuthUnLockListener getOnBleAuthUnLockListener() {
        return onBleAuthUnLockListener;
    }

    public void setOnBleAuthUnLockListener(OnBleAuthUnLockListener onBleAuthUnLockListener) {
        this.onBleAuthUnLockListener = onBleAuthUnLockListener;
    }

    public void startAuthUnlock(BleLockAuthUnLock authUnLock) {
        cmd = 246;
        Command command = CmdManager.bleAuthUnlock(mContext, authUnLock);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        // A reply without a payload is passed on with no parsed objects.
        JSONObject jsonObject = baseEvent.getPayloadJson();
        if (jsonObject == null) {
            handle(baseEvent, null, null);
            return;
        }
        MyLogger.jLog().d("object=" + jsonObject.toString());

        AuthUnlockData authUnlockData = null;
        // isNull is true for a missing key and for a JSON null alike, so either case skips parsing
        // and leaves authUnlockData null.
        if (!jsonObject.isNull("authorizedUnlock")) {
            Gson gson = new Gson();
            authUnlockData = gson.fromJson(jsonObject.optString("authorizedUnlock"), AuthUnlockData.class);
            if (authUnlockData != null) {
                AuthUnlockDao.getInstance().insertData(authUnlockData);
                // The code is cached only when an authorized-unlock record was parsed, because its
                // cache key needs that record's ids.
                if (!jsonObject.isNull("code")) {
                    // The key joins the current user id, device id and authorized unlock id, so a
                    // code is kept per user, lock and authorization; for example, ids "u1", "d1"
                    // and "a1" give the key "u1d1a1".
                    SmartLockCache.setSmsCode(UserCache.getCurrentUserId(mContext) + authUnlockData.getDeviceId() + authUnlockData.getAuthorizedUnlockId()
                            , jsonObject.optString("code"));
                }
            }
        }
        DoorUserBind doorUserBind = null;
        // This part is parsed whether or not the authorized-unlock part was present, so the
        // listener may get either object, both or neither.
        if (!jsonObject.isNull("doorUserBind")) {
            Gson gson = new Gson();
            doorUserBind = gson.fromJson(jsonObject.optString("doorUserBind"), DoorUserBind.class);
            if (doorUserBind != null) {
                DoorUserBindDao.getInstance().insertData(doorUserBind);
            }
        }
        handle(baseEvent, authUnlockData, doorUserBind);
    }


    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        handle(baseEvent, null, null);
    }

    private void handle(BaseEvent baseEvent, AuthUnlockData authUnlockData, BaseBo bo) {
        unregisterEvent(this);
        MyLogger.hlog().d("baseEvent>>>>>>>>>" + baseEvent.getPayloadJson() + ",isnull>>" + (onBleAuthUnLockListener == null));
        if (baseEvent != null && onBleAuthUnLockListener != null) {

            onBleAuthUnLockListener.onAuthUnLockResult(baseEvent.getResult(), authUnlockData, bo);
        }
    }
}
