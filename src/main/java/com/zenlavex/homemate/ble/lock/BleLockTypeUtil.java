/*
 * Maps a BLE lock card slot to its type string and its locally stored name.
 */
package com.zenlavex.homemate.ble.lock;

import com.zenlavex.homemate.bo.DoorUserBind;

/**
 * 蓝牙门锁的门卡类型：位置0是普通卡（rf1），其他位置是应急卡（rf2）。
 */
public class BleLockTypeUtil {

    /**
     * Position 0 gives "rf1"; any other position, even a negative one, gives "rf2".
     */
    public static String getRfType(int pwdPos) {
        return pwdPos == 0 ? "rf1" : "rf2";
    }

    /**
     * 该位置的门卡在本地保存的名称
     */
    public static String getRfName(DoorUserBind doorUserBind, int pwdPos) {
        if (doorUserBind == null) {
            return null;
        }
        return pwdPos == 0 ? doorUserBind.getRf1() : doorUserBind.getRf2();
    }
}
