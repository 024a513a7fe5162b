/*
 * Reorders a device list in place. Devices that have a matching LocalSecuritySort come first,
 * newest updateTime on top, and all other devices keep their original order after them. A sort
 * matches on device id, and on family id unless either family id is null; findSort takes the first
 * match. With no sorts, or a null device list, the list is left unchanged.
 */
package com.zenlavex.homemate.security.helper;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LocalSecuritySort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Order of the security devices: those the user pinned come first, the latest pinned on top;
 * the others keep their order after them.
 */
public class SecurityHelper {

    public static void applySecuritySort(String familyId, List<LocalSecuritySort> securitySorts, List<Device> devices) {
        if (devices == null || securitySorts == null || securitySorts.isEmpty()) {
            return;
        }
        final List<Device> pinned = new ArrayList<>();
        List<Device> others = new ArrayList<>();
        for (Device device : devices) {
            // Null devices go to others, so the comparator below never gets a null or a device
            // without a sort.
            if (device != null && findSort(device, securitySorts, familyId) != null) {
                pinned.add(device);
            } else {
                others.add(device);
            }
        }
        final List<LocalSecuritySort> sorts = securitySorts;
        final String family = familyId;
        // Collections.sort is stable, so pinned devices with equal update times keep their list
        // order; e.g. times 5, 9, 5 end up as 9, 5, 5.
        Collections.sort(pinned, new Comparator<Device>() {
            @Override
            public int compare(Device o1, Device o2) {
                long t1 = findSort(o1, sorts, family).getUpdateTime();
                long t2 = findSort(o2, sorts, family).getUpdateTime();
                return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
            }
        });
        // The caller's own list is refilled, so every holder of that list sees the new order.
        devices.clear();
        devices.addAll(pinned);
        devices.addAll(others);
    }

    private static LocalSecuritySort findSort(Device device, List<LocalSecuritySort> sorts, String familyId) {
        for (LocalSecuritySort sort : sorts) {
            if (sort != null && device.getDeviceId() != null && device.getDeviceId().equals(sort.getDeviceId())
                    && (familyId == null || sort.getFamilyId() == null || familyId.equals(sort.getFamilyId()))) {
                return sort;
            }
        }
        return null;
    }
}
