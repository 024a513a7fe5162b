/*
 * Result of granting an authorized unlock. The constructor puts the two payload objects first, the
 * AuthUnlockData with the grant details and the DoorUserData for the lock member, and then the
 * usual cmd, serial, uid and result for BaseEvent. Each object is stored as given and can be
 * swapped through its setter; toString prints both before the base part.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 授权开锁的结果，带授权信息和门锁成员
 */
public class AuthUnlockEvent extends BaseEvent {

    private AuthUnlockData authUnlockData;
    private DoorUserData doorUserData;

    public AuthUnlockEvent(AuthUnlockData authUnlockData, DoorUserData doorUserData, int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
        this.authUnlockData = authUnlockData;
        this.doorUserData = doorUserData;
    }

    public AuthUnlockData getAuthUnlockData() {
        return authUnlockData;
    }

    public void setAuthUnlockData(AuthUnlockData authUnlockData) {
        this.authUnlockData = authUnlockData;
    }

    public DoorUserData getDoorUserData() {
        return doorUserData;
    }

    public void setDoorUserData(DoorUserData doorUserData) {
        this.doorUserData = doorUserData;
    }

    @Override
    public String toString() {
        return "AuthUnlockEvent{" + "authUnlockData=" + authUnlockData + ", " + "doorUserData=" + doorUserData + "}" + super.toString();
    }
}
