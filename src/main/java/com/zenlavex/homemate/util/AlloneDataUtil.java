/*
 * Splits a device's infrared keys into those that have fixed slots for its device type, stored in
 * a map by fid, and all others, kept in a list, for both IrData codes and a KKDevice's learned
 * codes. getKeys builds each type's slot list from its table plus the shared numberKeys, and both
 * getAlloneData methods and isInMainPage read it. Also finds a power key by fid and builds
 * comma-separated rid batches for paged downloads.
 */
package com.zenlavex.homemate.util;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.data.AlloneData;
import com.zenlavex.homemate.data.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 直接學的工具類
 */

public class AlloneDataUtil {
    /**
     * Each table lists the fids given fixed slots for one device type; getKeys appends numberKeys
     * to every table except fanKeys.
     */
    private static Integer[] tvKeys = new Integer[]{1, 111, 45, 116, 136, 50, 51, 106, 42, 46, 47, 48, 49};
    private static Integer[] stbKeys = new Integer[]{1, -100, 42, 45, 2267, 116, 106, 50, 51, 46, 47, 48, 49, 43, 44, 10195};
    private static Integer[] fanKeys = new Integer[]{1, 9367, 9362, 9372};
    private static Integer[] tvBoxKeys = new Integer[]{1, -100, 45, 116, 136, 50, 51, 42, 46, 47, 48, 49};
    private static Integer[] projectorKeys = new Integer[]{1, 45, 116, 50, 51, 2807, 2812, 42, 46, 47, 48, 49};
    private static Integer[] speakerBoxKeys = new Integer[]{1, 45, 106, 161, 146, 166, 141, 151, 201, 206, 50, 51, 42, 46, 47, 48, 49};
    /**
     * 10195 is also in stbKeys, so the STB list holds it twice, which does not change contains
     * results.
     */
    private static Integer[] numberKeys = new Integer[]{56, 61, 66, 71, 76, 81, 86, 91, 96, 101, 10195};

    /**
     * 根据IrData获取AlloneData
     */
    public static AlloneData getAlloneData(IrData irData, int deviceType) {
        AlloneData alloneData = new AlloneData();
        List<IrData.IrKey> irKeys = new ArrayList<>();
        HashMap<Integer, IrData.IrKey> irKeyHashMap = new HashMap<>();
        List<Integer> keys = getKeys(deviceType);
        boolean hasNumber = false;
        for (IrData.IrKey key : irData.keys) {
            int fid = key.fid;
            // setHasNumber is called only once, on the first number fid, and is never called if no
            // key is a number fid.
            if (!hasNumber && isInNumber(fid)) { // 只要有一个fid为数字，就设为可以调用数字页面
                hasNumber = true;
                alloneData.setHasNumber(hasNumber);
            }
            // If two keys share a fid, the later one replaces the earlier in the map.
            if (keys.contains(fid)) {
                irKeyHashMap.put(fid, key);
            } else {
                irKeys.add(key);
            }
        }
        // When every key found a slot, setIrKeys is not called at all.
        if (irKeys != null && irKeys.size() > 0) {
            alloneData.setIrKeys(irKeys);
        }
        alloneData.setKeyHashMap(irKeyHashMap);
        return alloneData;
    }


    private static List<Integer> getKeys(int deviceType) {
        // An unlisted deviceType falls through the switch and returns this empty list, so every
        // key goes to the leftover list.
        List<Integer> keys = new ArrayList<>();
        switch (deviceType) {
            case DeviceType.TV: // TV
                // Arrays.asList gives a fixed-size list, so callers can read it but not add to it.
                keys = Arrays.asList(concat(tvKeys, numberKeys));
                break;
            case DeviceType.FAN: // 风扇
                keys = Arrays.asList(fanKeys);
                break;
            case DeviceType.STB: // 机顶盒
                keys = Arrays.asList(concat(stbKeys, numberKeys));
                break;
            case DeviceType.PROJECTOR: // 投影仪
                keys = Arrays.asList(concat(projectorKeys, numberKeys));
                break;
            case DeviceType.TV_BOX: // 电视盒子
                keys = Arrays.asList(concat(tvBoxKeys, numberKeys));
                break;
            case DeviceType.SPEAKER_BOX: // 音箱
                keys = Arrays.asList(concat(speakerBoxKeys, numberKeys));
                break;
        }
        return keys;
    }

    public static boolean isInNumber(int fid) {
        return Arrays.asList(numberKeys).contains(fid);
    }

    public static boolean isInMainPage(int fid, int deviceType) {
        // Number fids count as off the main page even when the type's list contains them.
        return !isInNumber(fid) && getKeys(deviceType).contains(fid);
    }

    /**
     * The result holds the first array's items followed by the second's; tvKeys (13) plus
     * numberKeys (11) gives 24 entries.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 根据KKDevice获取AlloneData
     */
    public static AlloneData getAlloneData(KKDevice kkDevice, int deviceType) {
        AlloneData alloneData = new AlloneData();
        List<KKIr> irKeys = new ArrayList<>();
        HashMap<Integer, KKIr> irKeyHashMap = new HashMap<>();
        List<Integer> keys = getKeys(deviceType);
        // Learned devices are always marked as having a number page, whatever fids they hold.
        alloneData.setHasNumber(true);
        // A null code list leaves both the map and the list empty.
        if (kkDevice.getKkIrList() != null) {
            Iterator<KKIr> iterator = kkDevice.getKkIrList().iterator();
            while (iterator.hasNext()) {
                KKIr irLearn = iterator.next();
                int fid = irLearn.getFid();
                if (keys.contains(fid)) {
                    irKeyHashMap.put(fid, irLearn);
                } else {
                    irKeys.add(irLearn);
                }
            }
        }
        if (irKeys != null && irKeys.size() > 0) {
            alloneData.setIrLearnKeys(irKeys);
        }
        alloneData.setKeyLearnHashMap(irKeyHashMap);
        return alloneData;
    }

    /**
     * 获取TV power
     *
     * @param irData
     * @param powerFid power的fid
     * @return 找不到时返回null
     */
    public static IrData.IrKey getTvPower(IrData irData, int powerFid) {
        // The first key with a matching fid is returned.
        IrData.IrKey power = null;
        for (IrData.IrKey irKey : irData.keys) {
            if (irKey.fid == powerFid) {
                power = irKey;
                break;
            }
        }
        return power;
    }

    public static String getLoadIrData(List<Integer> rids, int offset) {
        // Uses a default batch size of 4.
        return getLoadIrData(rids, 4, offset);
    }

    /**
     * 获取要下载的Ir的rid
     *
     * @param rids   所有要下载的id
     * @param amount 下载的Ir的数量
     * @param offset 当前已下载的数量
     * @return 以逗号分隔的rid
     */
    public static String getLoadIrData(List<Integer> rids, int amount, int offset) {
        StringBuffer sb = new StringBuffer();
        if (rids != null && rids.size() > 0) {
            // With 10 rids, offset 8 and amount 4, the loop stops at the list end and takes
            // indexes 8 and 9 only; an offset at or past the end yields an empty string.
            int min = offset + amount;
            for (int i = offset; i < min && i < rids.size(); i++) {
                sb.append(rids.get(i)).append(",");
            }
            // Cuts off the trailing comma left by the loop.
            int lastComma = sb.lastIndexOf(",");
            if (lastComma >= 0) {
                sb.setLength(lastComma);
            }
        }
        return sb.toString();
    }

}
