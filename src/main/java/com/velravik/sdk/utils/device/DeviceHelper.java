/*
 * Static checks on a Device: ownership from its get type, hub membership from its hub id and the
 * fisheye type, plus a comparator and a sort helper for device lists. Null devices and null fields
 * make the checks return false.
 */
package com.velravik.sdk.utils.device;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.OnlineType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按设备信息判断设备的归属与种类
 */
public class DeviceHelper {

    /** 自己的设备：获取方式为自己的或自己分享给他人的 */
    public static boolean isMyDevice(Device device) {
        if (device == null || device.getGetType() == null) {
            return false;
        }
        return device.getGetType() == GetType.MINE || device.getGetType() == GetType.SHARE_WITH_OTHERS;
    }

    /** 挂在中继（hub）下的子设备：有hub id且不是hub自身 */
    public static boolean isSubDevice(Device device) {
        if (device == null || device.getHubDeviceId() == null || device.getHubDeviceId().length() == 0) {
            return false;
        }
        // The match ignores case, so a device whose hub id equals its own id in a different case
        // is still treated as the hub, not as a sub-device.
        return !device.getHubDeviceId().equalsIgnoreCase(device.getDeviceId());
    }

    public static boolean isFishDevice(Device device) {
        return device != null && device.getDeviceType() == DeviceType.FISH_EYE_IPC;
    }

    public static void sortVideoDevice(List<Device> devices, Comparator<Device> comparator) {
        // Null lists and single-element lists are left unchanged, and the comparator is never
        // called for them.
        if (devices != null && devices.size() > 1) {
            Collections.sort(devices, comparator);
        }
    }

    /** 在线的在前，其次自己的设备在前，再按名称 */
    public static class DeviceComparator implements Comparator<Device> {
        @Override
        public int compare(Device d1, Device d2) {
            int o1 = d1.getOnlineType() == OnlineType.ONLINE ? 0 : 1;
            int o2 = d2.getOnlineType() == OnlineType.ONLINE ? 0 : 1;
            if (o1 != o2) {
                return o1 - o2;
            }
            int m1 = isMyDevice(d1) ? 0 : 1;
            int m2 = isMyDevice(d2) ? 0 : 1;
            if (m1 != m2) {
                return m1 - m2;
            }
            // Null aliases sort as empty strings, so they come before any named device; the
            // comparison is case-sensitive by UTF-16 code, so 'Z' sorts before 'a'.
            String a1 = d1.getAlias() == null ? "" : d1.getAlias();
            String a2 = d2.getAlias() == null ? "" : d2.getAlias();
            return a1.compareTo(a2);
        }
    }
}
