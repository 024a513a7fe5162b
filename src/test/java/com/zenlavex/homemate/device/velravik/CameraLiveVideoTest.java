package com.zenlavex.homemate.device.velravik;

import static com.zenlavex.homemate.device.velravik.StandinCameraSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.common.ViHomeProApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.videoplatform.VideoPlatformServer;

/**
 * The camera screen opened for a camera of the home, signed in to the video platform stand-in:
 * it finds the camera in the platform's device list and starts its live video through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveVideoTest {
    private VideoPlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = StandinCameraSession.startSignedIn();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void cameraScreenStartsLiveVideo() throws Exception {
        com.zenlavex.homemate.bo.Device camera = new com.zenlavex.homemate.bo.Device();
        camera.setDeviceId("standindevice00000000000000camera");
        camera.setUid("cam-0001");
        camera.setDeviceName("Living room");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikDeviceVideoActivity.class);
        intent.putExtra("device", camera);
        VelravikDeviceVideoActivity screen = Robolectric.buildActivity(VelravikDeviceVideoActivity.class, intent).setup().get();

        ViHomeProApp app = (ViHomeProApp) screen.getApplication();
        waitFor(() -> app.getVelravikDevice() != null
                && app.getVelravikDevice().getConnection().getVideoOptState() == OperationState.STARTED);
        Device found = app.getVelravikDevice();
        assertNotNull("the camera was not found on the platform", found);
        assertEquals("cam-0001", found.getDeviceId());
        assertEquals(OperationState.STARTED, found.getConnection().getVideoOptState());
        assertFalse(screen.isFinishing());
    }
}
