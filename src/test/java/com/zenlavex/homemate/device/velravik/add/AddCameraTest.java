/*
 * Binds one camera through ScanAndLinkVelravikCameraActivity against a local video platform
 * server, a signed-in home server session and a LAN camera that answers the search. setUp starts
 * the platform first, because registerDevice and grantFamilyToken write into its state. The token
 * is then granted on both servers, and only then does the LAN camera start. The test waits until
 * the screen finishes, then checks the platform's bound camera, the home server's device rows and
 * the intent that opens DeviceSettingActivity. tearDown stops the three in reverse order of
 * starting.
 */
package com.zenlavex.homemate.device.velravik.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.device.velravik.ScanAndLinkVelravikCameraActivity;
import com.zenlavex.homemate.device.velravik.StandinCameraSession;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.camera.LanCamera;
import standin.homeserver.HomeState;
import standin.videoplatform.VideoPlatformServer;
import standin.videoplatform.VideoPlatformState;

/**
 * Adding a camera (the wired / QR-code flow's search-and-link screen): with the family's platform
 * token from the home server it signs in to the video platform, finds the new camera on the LAN,
 * binds it to the family on the home server and to the account on the platform, then opens the
 * new camera's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
    /**
     * The same id serves as the platform device id, the LAN camera's id and the screen's extra,
     * and is matched against the home server row's uid.
     */
    private static final String CAMERA_ID = "standincamera0000000000000000042";

    private StandinSession session;
    private VideoPlatformServer platform;
    private LanCamera camera;

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        HomeState home = session.server.getState();
        // The platform knows the new camera (not bound to anyone) and gave the family a token.
        platform.state().registerDevice(CAMERA_ID, "SN0042", true);
        // The token pair goes into the platform's accepted tokens and into the home server's
        // state, so what the app fetches from home matches what the platform accepts.
        StandinCameraSession.grantFamilyToken(platform, home);
        camera = new LanCamera(CAMERA_ID, "SN0042").start().useForSearch();
    }

    @After
    public void tearDown() {
        // The camera and platform stop before the session, the reverse of the order in which setUp
        // started them.
        camera.stop();
        platform.stop();
        session.stop();
    }

    @Test
    public void foundCameraIsBoundToTheAccount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanAndLinkVelravikCameraActivity.class);
        intent.putExtra(ScanAndLinkVelravikCameraActivity.SSID_KEY, "");
        intent.putExtra(ScanAndLinkVelravikCameraActivity.PASSWORD_KEY, "");
        intent.putExtra("velravik_camera_deviceid_key", CAMERA_ID);
        ScanAndLinkVelravikCameraActivity screen = Robolectric.buildActivity(ScanAndLinkVelravikCameraActivity.class, intent).setup().get();

        // Finishing marks the end of the binding flow. If it times out, the assertions below fail
        // with their own messages.
        StandinSession.waitFor(() -> screen.isFinishing());

        VideoPlatformState.Camera bound = platform.state().camera(CAMERA_ID);
        assertNotNull("the camera was not bound on the platform", bound);
        assertEquals(screen.getString(R.string.xiao_ou_camera), bound.name);
        assertEquals(platform.state().username(), bound.owner);
        // Once bound, the camera is no longer in the platform's unbound devices.
        assertNull(platform.state().unboundDevice(CAMERA_ID));
        JSONObject row = null;
        // Keeps the last row whose uid matches and stays null when none does. optString yields an
        // empty string for a missing uid instead of throwing.
        for (JSONObject d : session.server.getState().devices.values()) {
            row = CAMERA_ID.equals(d.optString("uid")) ? d : row;
        }
        assertNotNull("the camera was not bound to the family", row);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<Device> added = (List<Device>) next.getSerializableExtra("add_success_device_list");
        assertEquals(1, added.size());
        // The device handed to settings carries the deviceId the home server assigned, which ties
        // the new screen to the family's row.
        assertEquals(row.getString("deviceId"), added.get(0).getDeviceId());
    }
}
