/*
 * Pairs a remote's number keys from the code library, indexed by digit, with its learned keys,
 * keyed by digit, so either source can be looked up for the same number.
 */
package com.zenlavex.homemate.data;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.KKIr;

import java.util.HashMap;
import java.util.List;

/**
 * 一个遥控器的数字按键：码库的按键按数字0到9排列（没有的数字为null），学习的按键按数字取。
 */
public class IrKeyMap {
    private final List<IrData.IrKey> keyList;
    private final HashMap<Integer, KKIr> kkIrMap;

    public IrKeyMap(List<IrData.IrKey> keyList, HashMap<Integer, KKIr> kkIrMap) {
        this.keyList = keyList;
        this.kkIrMap = kkIrMap;
    }

    /**
     * 码库按键，下标为数字
     */
    public List<IrData.IrKey> getKeyList() {
        // Both collections are returned as they were passed in, not copied.
        return keyList;
    }

    /**
     * 学习的按键，键为数字
     */
    public HashMap<Integer, KKIr> getKkIrMap() {
        return kkIrMap;
    }
}
