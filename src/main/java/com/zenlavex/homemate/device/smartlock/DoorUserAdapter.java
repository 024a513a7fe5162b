/*
 * Supplies CheckedUserAdapter with the display name of each ZigBee lock user (DoorUserData), read
 * straight from getName. Everything else about listing and checking users is inherited from
 * CheckedUserAdapter.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Context;

import com.zenlavex.homemate.bo.DoorUserData;

import java.util.List;

/**
 * ZigBee门锁的用户，可勾选
 */
public class DoorUserAdapter extends CheckedUserAdapter<DoorUserData> {

    public DoorUserAdapter(Context context, List<DoorUserData> users, int layoutId) {
        super(context, users, layoutId);
    }

    @Override
    protected String getName(DoorUserData user) {
        return user.getName();
    }
}
