/*
 * Builds an IrKeyMap of the ten number keys. From downloaded code-library data it makes an
 * index-ordered list; from a learned remote it makes a digit-keyed map.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.data.IrKeyMap;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从码库数据或学习的遥控器取出数字按键（数字i的按键fid为NUMBER_FIDS[i]，与AlloneUtil的按键名称一致）。
 */
public class IrKeyMapFactory {
    static final int[] NUMBER_FIDS = new int[]{56, 61, 66, 71, 76, 81, 86, 91, 96, 101};

    /**
     * 码库数据的数字按键；没有数据时为null
     */
    public static IrKeyMap create(IrData irData, int deviceType) {
        if (irData == null) {
            return null;
        }
        // The list always gets one slot per digit, null where the code library has no key, so the
        // list index equals the digit.
        List<IrData.IrKey> keyList = new ArrayList<>();
        for (int fid : NUMBER_FIDS) {
            IrData.IrKey found = null;
            if (irData.keys != null) {
                for (IrData.IrKey key : irData.keys) {
                    // The first key with a matching fid wins if the data repeats it.
                    if (key != null && key.fid == fid) {
                        found = key;
                        break;
                    }
                }
            }
            keyList.add(found);
        }
        return new IrKeyMap(keyList, null);
    }

    /**
     * 学习的遥控器的数字按键；没有学习的遥控器时为null
     */
    public static IrKeyMap create(KKDevice kkDevice, int deviceType) {
        if (kkDevice == null) {
            return null;
        }
        HashMap<Integer, KKIr> kkIrMap = new HashMap<>();
        if (kkDevice.getKkIrList() != null) {
            for (KKIr kkIr : kkDevice.getKkIrList()) {
                for (int digit = 0; digit < NUMBER_FIDS.length; digit++) {
                    if (kkIr != null && kkIr.getFid() == NUMBER_FIDS[digit]) {
                        // A later learned entry with the same fid replaces an earlier one, and
                        // digits with no learned key get no map entry.
                        kkIrMap.put(digit, kkIr);
                    }
                }
            }
        }
        return new IrKeyMap(new ArrayList<IrData.IrKey>(), kkIrMap);
    }
}
