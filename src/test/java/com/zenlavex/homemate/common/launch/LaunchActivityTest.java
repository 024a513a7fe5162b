package com.zenlavex.homemate.common.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.heartbeat.HeartbeatCache;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import standin.homeserver.HomeServer;

/** The app starts: the manifest's Application is created, then LaunchActivity is created, resumed and shows its views. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void appStartsAtTheLaunchScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ViHomeProApp);
        assertEquals(RuntimeEnvironment.getApplication().getApplicationContext(), ViHomeApplication.getAppContext());

        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        assertTrue(activity.getWindow().getDecorView().isShown() || !activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.ll_ad_layout));
        assertNotNull(activity.findViewById(R.id.iv_launch_ad));
        assertNotNull(activity.findViewById(R.id.tv_countdown));
    }

    /**
     * With the storage permissions allowed and nobody signed in, the launch screen (no advert
     * cached) goes on to the sign-in screen; signing in there against the stand-in home server on
     * 127.0.0.1 opens the home screen with the user and the family set, and the home screen stays up.
     */
    @Test
    public void launchGoesToSignInAndSigningInOpensTheHome() throws Exception {
        resetSingletons();
        HomeServer server = new HomeServer().start(0).startHttp(0);
        System.setProperty("zenlavex.portal.url", server.getPortalUrl());
        System.setProperty("zenlavex.server.port", String.valueOf(server.getPort()));
        System.setProperty("zenlavex.gateway.port", String.valueOf(server.getPort()));
        try {
            ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
            app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            HeartbeatCache.saveHeartbeatCallbackSuccessTime("earlierUser");
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // entering the app clears the heartbeat times kept from an earlier run
            assertEquals(0, HeartbeatCache.getHeartbeatCallbackSuccessTime("earlierUser"));
            Intent toLogin = app.getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
            assertTrue(launch.isFinishing());

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
            ((EditText) login.findViewById(R.id.et_login_user_name)).setText(server.getState().userName);
            ((EditText) login.findViewById(R.id.et_login_password)).setText(server.getState().password);
            login.findViewById(R.id.btn_login).performClick();
            Intent next = null;
            long end = System.currentTimeMillis() + 30000;
            while (next == null && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                next = app.getNextStartedActivity();
            }
            assertNotNull("nothing opened after signing in", next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(server.getState().userId, UserCache.getCurrentUserId(login));
            assertEquals(server.getState().familyId, FamilyManager.getCurrentFamilyId());

            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(!home.isFinishing());
            // The bottom bar holds the four tabs of the app_setting asset (home, scenes, security, my).
            assertEquals(4, ((android.widget.TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        } finally {
            System.clearProperty("zenlavex.portal.url");
            System.clearProperty("zenlavex.server.port");
            System.clearProperty("zenlavex.gateway.port");
            MinaSocket.disConnectConnectors();
            server.stop();
            resetSingletons();
        }
    }

    /**
     * Login and the default EventBus are bound to the application they were made with, and Dexter
     * keeps a request that an earlier test left waiting for an answer.
     */
    private static void resetSingletons() throws ReflectiveOperationException {
        java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        java.lang.reflect.Field login = Login.class.getDeclaredField("sLogin");
        login.setAccessible(true);
        login.set(null, null);
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
