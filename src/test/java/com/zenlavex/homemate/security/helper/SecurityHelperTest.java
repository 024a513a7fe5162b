/*
 * Calls SecurityHelper.applySecuritySort, which reorders the passed device list in place from a
 * family's pin records.
 */
package com.zenlavex.homemate.security.helper;

import static org.junit.Assert.assertEquals;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LocalSecuritySort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Order of the security devices of a room: pinned first, the latest pin on top.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityHelperTest {

    private static Device device(String id) {
        Device device = new Device();
        device.setDeviceId(id);
        return device;
    }

    /**
     * Pin record, always for family f1; its update time decides the order among pinned devices.
     */
    private static LocalSecuritySort pin(String deviceId, long time) {
        LocalSecuritySort sort = new LocalSecuritySort();
        sort.setFamilyId("f1");
        sort.setDeviceId(deviceId);
        sort.setUpdateTime(time);
        return sort;
    }

    @Test
    public void pinnedDevicesComeFirstNewestPinOnTopOthersKeepTheirOrder() {
        List<Device> devices = new ArrayList<>(Arrays.asList(device("a"), device("b"), device("c"), device("d")));
        // Worked order: d (200) comes before c (100), then a and b stay as they were; x has no
        // device in the list and adds none, leaving four devices.
        SecurityHelper.applySecuritySort("f1", Arrays.asList(pin("c", 100), pin("d", 200), pin("x", 300)), devices);
        assertEquals("d", devices.get(0).getDeviceId());
        assertEquals("c", devices.get(1).getDeviceId());
        assertEquals("a", devices.get(2).getDeviceId());
        assertEquals("b", devices.get(3).getDeviceId());

        // A pin of another family does not count.
        List<Device> others = new ArrayList<>(Arrays.asList(device("a"), device("b")));
        // Family f2 matches no pin, so the list stays a, b.
        SecurityHelper.applySecuritySort("f2", Arrays.asList(pin("b", 100)), others);
        assertEquals("a", others.get(0).getDeviceId());
    }
}
