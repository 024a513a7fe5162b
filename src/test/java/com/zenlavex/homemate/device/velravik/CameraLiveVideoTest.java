package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.platform.entity.Device;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.common.ViHomeProApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.videoplatform.VideoPlatformServer;

/**
 * The camera screen opened for a camera of the home, signed in to the video platform stand-in:
 * it finds the camera in the platform's device list and starts its live video through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveVideoTest {
    private VideoPlatformServer platform;

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "test");
        final boolean[] done = new boolean[1];
        Session.login(1, "user@example.com", "secret1", AppType.ANDROID, (Location) null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                done[0] = true;
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
            }
        });
        waitFor(() -> done[0]);
        assertTrue(done[0]);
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
