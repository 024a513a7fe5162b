/*
 * Comparator ordering devices by ascending user-set sequence; explicit comparison returns -1, 0 or
 * 1, and equal sequences compare as 0.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;

import java.util.Comparator;

/**
 * 设备按用户排过的顺序(sequence从小到大)排序
 */
public class DeviceSequenceSort implements Comparator<Device> {

    @Override
    public int compare(Device lhs, Device rhs) {
        int s1 = lhs.getSequence();
        int s2 = rhs.getSequence();
        return s1 < s2 ? -1 : (s1 == s2 ? 0 : 1);
    }
}
