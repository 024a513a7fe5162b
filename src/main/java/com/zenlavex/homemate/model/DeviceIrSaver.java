/*
 * Renames infrared keys one request at a time through ModifyIrKey, sending each key's id and name
 * with the saved user and uid. Each success passes its serial on, so onSaveResult gets the last
 * serial and 0 once all succeed, or the failing uid, serial and code at the first failure; an
 * empty list reports serial 0 at once.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.data.ErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存自定义遥控的按键名称：逐个发送修改红外码名称（cmd 64），全部成功或第一个失败时回调。
 */
public abstract class DeviceIrSaver {
    private final Context mContext;
    private List<DeviceIr> pending;
    private String mUserName;
    private String mUid;

    public DeviceIrSaver(Context context) {
        mContext = context;
    }

    public void save(String userName, String uid, List<DeviceIr> irList) {
        mUserName = userName;
        mUid = uid;
        // Copied so removals never touch the caller's list; null counts as empty.
        pending = new ArrayList<DeviceIr>();
        if (irList != null) {
            pending.addAll(irList);
        }
        saveNext(0);
    }

    private void saveNext(final long lastSerial) {
        if (pending.isEmpty()) {
            onSaveResult(mUid, lastSerial, 0);
            return;
        }
        DeviceIr deviceIr = pending.remove(0);
        new ModifyIrKey(mContext) {
            @Override
            public void onModifyIrKeyResult(String uid, long serial, int result) {
                if (result == ErrorCode.SUCCESS) {
                    saveNext(serial);
                } else {
                    pending.clear();
                    onSaveResult(uid, serial, result);
                }
            }
        }.startModifyIrKey(mUserName, mUid, deviceIr.getDeviceIrId(), null, deviceIr.getKeyName());
    }

    public abstract void onSaveResult(String uid, long serial, int errorCode);
}
