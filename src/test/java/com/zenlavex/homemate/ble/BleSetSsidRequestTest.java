package com.zenlavex.homemate.ble;

import static org.junit.Assert.assertEquals;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.core.BleCmd;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Setting a Wi-Fi network on a BLE device with no BLE link: the request fails at once (201), and
 * its failure goes out on the event bus as the set-Wi-Fi command's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class BleSetSsidRequestTest {
    /** The BLE events posted on the app's event bus. */
    public static class Events {
        final List<BleEvent> posted = new ArrayList<>();

        public void onEvent(BleEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void failureWithoutALinkIsPostedAsSetWifi() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        final int[] result = {-1};
        BleSetSsidRequest request = new BleSetSsidRequest();
        request.setOnSetSsidListener(code -> result[0] = code);
        request.request(1, "12345678");
        StandinSession.waitFor(() -> result[0] != -1);

        assertEquals(201, result[0]);
        assertEquals(1, events.posted.size());
        assertEquals(BleCmd.CMD_SET_SSID, events.posted.get(0).getCmd());
        EventBus.getDefault().unregister(events);
    }
}
