/*
 * Gives CheckedUserAdapter the name of each Bluetooth lock user (DoorUserBind) by reading getName,
 * the counterpart of DoorUserAdapter for DoorUserData.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import android.content.Context;

import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.device.smartlock.CheckedUserAdapter;

import java.util.List;

/**
 * 蓝牙门锁的用户，可勾选
 */
public class DoorUserBindAdapter extends CheckedUserAdapter<DoorUserBind> {

    public DoorUserBindAdapter(Context context, List<DoorUserBind> users, int layoutId) {
        super(context, users, layoutId);
    }

    @Override
    protected String getName(DoorUserBind user) {
        return user.getName();
    }
}
