/*
 * Comparator ordering devices by ascending creation time; explicit comparison returns -1, 0 or 1
 * without subtracting longs, and equal times compare as 0.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;

import java.util.Comparator;

/**
 * 设备按创建时间从早到晚排序
 */
public class DeviceCreateTimeSort implements Comparator<Device> {

    @Override
    public int compare(Device lhs, Device rhs) {
        long t1 = lhs.getCreateTime();
        long t2 = rhs.getCreateTime();
        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }
}
