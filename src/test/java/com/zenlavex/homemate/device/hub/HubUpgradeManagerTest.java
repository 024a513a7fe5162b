package com.zenlavex.homemate.device.hub;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.model.main.MainEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A hub's devices are blocked while the hub upgrades: the upgrade notices reach the app as a main
 * page event of type 4 (HubHelper), and HubUpgradeManager keeps the state of each hub from them.
 */
@RunWith(RobolectricTestRunner.class)
public class HubUpgradeManagerTest {

    private static void postUpgradeNotice(String uid, int result, int upgradeStatus) {
        MainEvent event = new MainEvent(4);
        event.setHubUpgradeEvent(new HubUpgradeEvent(uid, -1L, result, upgradeStatus));
        EventBus.getDefault().post(event);
    }

    private static Device deviceOfHub(String uid) {
        Device device = new Device();
        device.setUid(uid);
        return device;
    }

    @Test
    public void followsUpgradeNoticesPerHub() {
        HubUpgradeManager manager = HubUpgradeManager.getInstance();
        assertFalse(manager.isUpgrading(deviceOfHub("hub-a")));

        postUpgradeNotice("hub-a", 0, 0);
        assertTrue(manager.isUpgrading(deviceOfHub("hub-a")));
        assertFalse("another hub is not upgrading", manager.isUpgrading(deviceOfHub("hub-b")));

        // A failed notice changes nothing; a finished upgrade (status 1) clears the hub.
        postUpgradeNotice("hub-a", 1, 1);
        assertTrue(manager.isUpgrading(deviceOfHub("hub-a")));
        postUpgradeNotice("hub-a", 0, 1);
        assertFalse(manager.isUpgrading(deviceOfHub("hub-a")));
        assertFalse(manager.isUpgrading(null));
    }
}
