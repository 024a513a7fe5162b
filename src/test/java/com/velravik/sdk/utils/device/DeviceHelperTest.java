/*
 * Checks DeviceHelper and DeviceFeatureHelper on Device objects built in memory, with no
 * Robolectric runner and no server. Each rule is tested on hand-picked cases: ownership,
 * membership under a hub, features parsed from a comma-separated list of codes, and the sort order
 * of the camera list.
 */
package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.OnlineType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the camera screens decide with: whose device it is, whether it hangs under a hub,
 * which low-power features it has, and the order of the camera list.
 */
public class DeviceHelperTest {

    /**
     * Sets the id, get type, online state and alias, the fields these tests vary apart from hub id
     * and features.
     */
    private static Device device(String id, GetType getType, OnlineType online, String alias) {
        Device d = new Device();
        d.setDeviceId(id);
        d.setGetType(getType);
        d.setOnlineType(online);
        d.setAlias(alias);
        return d;
    }

    @Test
    public void ownershipAndHubRules() {
        // MINE and SHARE_WITH_OTHERS count as the user's own devices and SHARE_WITH_ME does not. A
        // null device gives false rather than throwing.
        assertTrue(DeviceHelper.isMyDevice(device("a", GetType.MINE, OnlineType.ONLINE, "a")));
        assertTrue(DeviceHelper.isMyDevice(device("a", GetType.SHARE_WITH_OTHERS, OnlineType.ONLINE, "a")));
        assertFalse(DeviceHelper.isMyDevice(device("a", GetType.SHARE_WITH_ME, OnlineType.ONLINE, "a")));
        assertFalse(DeviceHelper.isMyDevice(null));

        Device sub = device("sub", GetType.MINE, OnlineType.ONLINE, "s");
        // With hub id "HUB", the device "sub" counts as a sub device and the device "hub" does
        // not. A device with no hub id is never one.
        sub.setHubDeviceId("HUB");
        assertTrue(DeviceHelper.isSubDevice(sub));
        Device hub = device("hub", GetType.MINE, OnlineType.ONLINE, "h");
        hub.setHubDeviceId("HUB");
        assertFalse(DeviceHelper.isSubDevice(hub));
        assertFalse(DeviceHelper.isSubDevice(device("x", GetType.MINE, OnlineType.ONLINE, "x")));
    }

    @Test
    public void lowPowerFeaturesComeFromThePlatformFeatureCodes() {
        Device d = device("lp", GetType.MINE, OnlineType.ONLINE, "lp");
        // "1,10,x,11" contains a non-numeric entry, yet the parse still gives a device that can
        // suspend and runs on battery. "1,4" gives neither, and a null device gives false.
        d.setFeatures(Feature.handlerDeviceFeatures("1,10,x,11"));
        assertTrue(DeviceFeatureHelper.isSuspend(d));
        assertTrue(DeviceFeatureHelper.isSupportBattery(d));
        d.setFeatures(Feature.handlerDeviceFeatures("1,4"));
        assertFalse(DeviceFeatureHelper.isSuspend(d));
        assertFalse(DeviceFeatureHelper.isSupportBattery(null));
    }

    @Test
    public void onlineCamerasComeFirstThenOwnThenByName() {
        List<Device> list = new ArrayList<Device>(Arrays.asList(
                device("1", GetType.MINE, OnlineType.OFFLINE, "a"),
                device("2", GetType.SHARE_WITH_ME, OnlineType.ONLINE, "a"),
                device("3", GetType.MINE, OnlineType.ONLINE, "z"),
                device("4", GetType.MINE, OnlineType.ONLINE, "b")));
        // Shuffling first makes the result independent of the input order.
        Collections.shuffle(list);
        DeviceHelper.sortVideoDevice(list, new DeviceHelper.DeviceComparator());
        // Online cameras come before offline ones, so 1 is last. Among online cameras, MINE comes
        // before SHARE_WITH_ME, so 2 is third. Among the online own cameras, alias b (4) comes
        // before z (3).
        assertEquals("4", list.get(0).getDeviceId());
        assertEquals("3", list.get(1).getDeviceId());
        assertEquals("2", list.get(2).getDeviceId());
        assertEquals("1", list.get(3).getDeviceId());
    }
}
