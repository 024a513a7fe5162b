/*
 * Checks the cloud state the presenter reports for each camera. The platform has a service bought
 * for cam-0001 only. The presenter is given cam-0001 and cam-9999, and its view callback stores
 * either the state list or a failure message before raising a flag. The test polls that flag, then
 * expects OPENED for the first device and NOT_OPEN for the second.
 */
package com.zenlavex.homemate.device.velravik.server;

import android.os.Looper;

import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.platform.entity.Session;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud service screen's state of each camera, as the platform stand-in reports it. */
@RunWith(RobolectricTestRunner.class)
public class CloudStatePresenterTest {
    private VideoPlatformServer platform;

    /**
     * Polls for up to 15 s, idling the main looper every 5 ms so callbacks posted to the main
     * thread can run; it fails if the flag is still unset.
     */
    private static void waitFor(boolean[] flag) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!flag[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(flag[0]);
    }

    @Before
    public void setUp() throws Exception {
        platform = StandinCameraSession.startSignedIn();
        // Gives the cloud SDK's singleton the session that sign-in set up, before any presenter is
        // made.
        VelravikCloud.getVelravikCloud().setSession(Session.getSession());
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void showsTheCloudStateOfEachCamera() throws Exception {
        platform.state().buyCloudService("cam-0001", 1, System.currentTimeMillis(), 365);
        // One-slot arrays let the anonymous view write results back into locals it cannot
        // reassign.
        final boolean[] shown = new boolean[1];
        final Object[] states = new Object[1];
        CloudStatePresenter presenter = new CloudStatePresenter(new ICloudStateView() {
            @Override
            public void updateDevices(List<CloudDevice> list) {
            }

            @Override
            public void updateDeviceCloudState(List<CloudDevice> list) {
                states[0] = list;
                shown[0] = true;
            }

            @Override
            public void updateCloudInfo(List<CloudDevice> list) {
            }

            @Override
            public void loadCloudFail(String msg) {
                states[0] = msg;
                shown[0] = true;
            }
        });
        Device ours = new Device();
        ours.setUid("cam-0001");
        Device unknown = new Device();
        unknown.setUid("cam-9999");
        presenter.setDevices(Arrays.asList(ours, unknown));
        presenter.showDeviceCloudState();
        waitFor(shown);
        assertTrue(String.valueOf(states[0]), states[0] instanceof List);
        @SuppressWarnings("unchecked")
        List<CloudDevice> devices = (List<CloudDevice>) states[0];
        // Results are read by index in the order given to setDevices: cam-0001 first, then
        // cam-9999.
        assertEquals(CloudState.OPENED, devices.get(0).getmCloudState());
        assertNotNull(devices.get(1).getmCloudState());
        assertEquals(CloudState.NOT_OPEN, devices.get(1).getmCloudState());
    }
}
