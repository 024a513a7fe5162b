/*
 * Checks that SmartSocket builds its outlet list from a DeviceCmdInfo, taking the names from the
 * device-config JSON. It also checks that getSocketItemNames reads the config again from the
 * platform server and replaces the names it held.
 */
package com.velravik.video.sdk.platform.device.smartsocket;

import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A smart socket's outlet names, kept on the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmartSocketTest {

    private static String names(String first, String second) {
        // Builds a device-config JSON keyed 60609, with the two jack names under keys 1 and 2 and
        // an empty usb name map.
        return "{\"60609\":{\"jack_customer_name\":{\"1\":\"" + first + "\",\"2\":\"" + second
                + "\"},\"usb_customer_name\":{}}}";
    }

    @Test
    public void aRefreshTakesTheNamesAnotherClientGaveTheOutlets() throws Exception {
        // startSignedIn returns a running server with a signed-in session. The finally block stops
        // the server even when an assert fails.
        VideoPlatformServer platform = StandinCameraSession.startSignedIn();
        try {
            SmartSocket socket = new SmartSocket();
            socket.setDeviceId("plug-1");
            SmartSocktProductConfig product = new SmartSocktProductConfig();
            // Two jacks, matching the two names in the config.
            product.setJackNumber(2);
            product.setJackNamePrefix("Outlet ");
            DeviceCmdInfo info = new DeviceCmdInfo();
            info.setProductConfig(product);
            info.setDeviceConfig(names("Lamp", "Fan"));
            socket.setDeviceCmdInfo(info);
            // The first outlet's name comes from key 1 of the config, not from the "Outlet "
            // prefix.
            assertEquals("Lamp", socket.getSocketItems().get(0).getSocketName());

            // Only the server's copy changes to Heater; the socket still holds Lamp until it
            // refreshes.
            platform.state().setDeviceConfig("plug-1", names("Heater", "Fan"));
            // succeeds waits up to 15000 ms for the handler to report success.
            assertTrue(StandinCameraSession.succeeds(h -> socket.getSocketItemNames(2, true, h), 15000));
            assertEquals("Heater", socket.getSocketItems().get(0).getSocketName());
            // Fan is the same in both configs, so this checks that the refresh keeps the second
            // name too.
            assertEquals("Fan", socket.getSocketItems().get(1).getSocketName());
        } finally {
            platform.stop();
        }
    }
}
