package com.velravik.lowpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velravik.cache.UserCache;
import com.velravik.device.GetDeviceModelImpl;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.platform.entity.Session;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.CameraInitSDK;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.device.velravik.VelravikBaseVideoActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.homeserver.HomeState;
import standin.videoplatform.VideoPlatformServer;
import standin.videoplatform.VideoPlatformState;

/**
 * Low power: leaving a camera screen (the camera screens' base, VelravikBaseVideoActivity) puts a
 * battery camera that sleeps (features SUSPEND, BATTERY) to sleep on the video platform; a mains
 * camera is left awake.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryCameraSleepTest {
    private static final String CAMERA_UID = "cam-0001";
    private static final String MAINS_UID = "cam-0002";

    private StandinSession session;
    private VideoPlatformServer platform;
    private HomeState home;

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        session = new StandinSession(RuntimeEnvironment.getApplication());
        home = session.server.getState();
        platform.state().grantAccessToken("family-token", "family-secret");
        session.signInAsFamily();
        platform.state().camera(CAMERA_UID).features = "10,11";
    }

    @After
    public void tearDown() {
        platform.stop();
        session.stop();
    }

    @Test
    public void leavingTheScreenPutsTheBatteryCameraToSleep() throws Exception {
        // Signed in to the platform with the family's token, and the account's cameras loaded into
        // the SDK's device cache by its device list model (nothing in the app loads it yet).
        CameraInitSDK.getInstance().initVelravikSDK(RuntimeEnvironment.getApplication());
        StandinCameraSession.succeeds(handler -> Session.loginWithTokenAuth(0, "family-token", "family-secret", AppType.ANDROID, null, null, handler), 20000);
        UserCache.getCache().saveUser(platform.state().username(), null, "family-token", true);
        final Object[] devices = new Object[1];
        new GetDeviceModelImpl().getDevices().subscribe(list -> devices[0] = list, e -> devices[0] = e);
        StandinSession.waitFor(() -> devices[0] != null);
        assertTrue("no device list: " + devices[0], devices[0] instanceof List);

        // Each camera's screen is opened and left by the user.
        VideoPlatformState.Camera battery = platform.state().camera(CAMERA_UID);
        VideoPlatformState.Camera mains = platform.state().camera(MAINS_UID);
        watchAndLeave(MAINS_UID);
        watchAndLeave(CAMERA_UID);
        StandinSession.waitFor(() -> battery.suspendLevel == 1);
        assertEquals("the battery camera sleeps once its video is left", 1, battery.suspendLevel);
        assertEquals("a mains camera is not put to sleep", 0, mains.suspendLevel);
    }

    private static void watchAndLeave(String uid) {
        Device camera = new Device();
        camera.setDeviceId("home-" + uid);
        camera.setUid(uid);
        camera.setDeviceType(14);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikBaseVideoActivity.class);
        intent.putExtra("device", camera);
        Robolectric.buildActivity(VelravikBaseVideoActivity.class, intent).setup().pause().stop().destroy();
    }
}
