package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ViHomeProApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.homeserver.HomeState;
import standin.videoplatform.VideoPlatformServer;

/**
 * The camera part's start against the video platform stand-in on 127.0.0.1: the SDK started and
 * signed in to the platform with the stand-in's account, as the camera screens find it.
 */
public final class StandinCameraSession {
    private StandinCameraSession() {
    }

    /** Runs the main looper until done (at most 15 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 15000);
    }

    public static void waitFor(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            // the UI clock runs no faster than the real one, so the app's timeouts outlast the
            // stand-in's replies on a loaded machine
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 50)));
            last = now;
        }
    }

    /**
     * The phone turns as the screen asked it to (its full-screen button or back), and the screen,
     * which handles the turn itself, lays out again: waits until the video spans the turned window.
     */
    public static void turnAsAsked(ActivityController<?> screen, View video) throws InterruptedException {
        boolean landscape = screen.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        screen.configurationChange();
        View window = screen.get().getWindow().getDecorView();
        waitFor(() -> window.getWidth() > window.getHeight() == landscape && video.getWidth() == window.getWidth());
        assertEquals(landscape, window.getWidth() > window.getHeight());
        assertEquals(window.getWidth(), video.getWidth());
    }

    /** The stand-in camera's live screen, open once the app has found the camera on the platform. */
    public static ActivityController<VelravikDeviceVideoActivity> openLiveScreen() throws InterruptedException {
        com.zenlavex.homemate.bo.Device camera = new com.zenlavex.homemate.bo.Device();
        camera.setDeviceId("standindevice00000000000000camera");
        camera.setUid("cam-0001");
        camera.setDeviceName("Living room");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikDeviceVideoActivity.class);
        intent.putExtra("device", camera);
        ActivityController<VelravikDeviceVideoActivity> liveScreen = Robolectric.buildActivity(VelravikDeviceVideoActivity.class, intent).setup();
        ViHomeProApp app = (ViHomeProApp) liveScreen.get().getApplication();
        waitFor(() -> app.getVelravikDevice() != null);
        assertTrue("the camera was not found on the platform", app.getVelravikDevice() != null);
        return liveScreen;
    }

    /** The record screen's cloud tab (the one it opens on), opened from the camera's live screen. */
    public static View openCloudTab(ActivityController<VelravikDeviceVideoActivity> liveScreen) {
        VelravikDeviceVideoActivity live = liveScreen.get();
        live.findViewById(R.id.tv_record_video_check).performClick();
        Intent opened = shadowOf(live).getNextStartedActivity();
        liveScreen.pause().stop();
        VelravikVideoRecordActivity screen = Robolectric.buildActivity(VelravikVideoRecordActivity.class, opened).setup().get();
        assertEquals(0, screen.getCurrentPosition());
        return screen.getServerVideoRecordFragment().getView();
    }

    /** Starts the platform stand-in and the SDK, and signs in to the platform. */
    public static VideoPlatformServer startSignedIn() throws Exception {
        VideoPlatformServer platform = VideoPlatformServer.startForPlatform();
        Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "test");
        logIn(15000);
        return platform;
    }

    /** Signs in to the platform with the stand-in's account and checks that it succeeded. */
    public static void logIn(long timeoutMillis) throws InterruptedException {
        assertTrue(succeeds(handler -> Session.login(1, "user@example.com", "secret1", AppType.ANDROID, (Location) null, handler), timeoutMillis));
    }

    /** Makes a platform request with a handler and waits until it succeeded; whether it did. */
    public static boolean succeeds(Consumer<PlatformResultHandler> request, long timeoutMillis) throws InterruptedException {
        final boolean[] done = new boolean[1];
        request.accept(new PlatformResultHandler() {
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
        waitFor(() -> done[0], timeoutMillis);
        return done[0];
    }

    /** The platform gives the family a token, and the home server hands it to the app. */
    public static void grantFamilyToken(VideoPlatformServer platform, HomeState home) {
        platform.state().grantAccessToken("family-token", "family-secret");
        home.velravikAccessToken = "family-token";
        home.velravikTokenSecret = "family-secret";
    }
}
