/*
 * Drives "check for update" on the About screen against a HomeServer started on a free HTTP port.
 * checkAgainst seeds the server's state with an apk file, a message and a version code. It then
 * clicks the check three times: against a closed port, with the app's own version, and with a
 * version one higher. The update URL is switched through a system property before each click. The
 * last pass follows "update now" until the install screen is started, then compares the file it
 * gets with the seeded bytes.
 */
package com.zenlavex.homemate.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.user.AboutActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.AppTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;
import standin.homeserver.HomeState;

/**
 * "Check for update" on the About screen against the stand-in update server (the home server's
 * HTTP side): a check that cannot reach the server closes its waiting dialog; while it offers
 * the app's own version the screen says it is the newest; once it
 * offers a newer one the screen shows the update tip with the server's text, and "update now"
 * downloads the offered apk and opens the install screen with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateCheckTest {
    @Test
    public void aNewerVersionIsOfferedDownloadedAndOpenedForInstall() throws Exception {
        // Port 0 lets the system pick a free port. getPortalUrl carries the one chosen.
        HomeServer server = new HomeServer().startHttp(0);
        try {
            checkAgainst(server.getState(), server.getPortalUrl());
        } finally {
            // Stopping in finally frees the port even when an assertion inside fails.
            server.stop();
        }
    }

    private void checkAgainst(HomeState state, String portalUrl) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seed 3 gives the same 30011 bytes on every run. They are compared byte for byte after
        // the download.
        byte[] apk = new byte[30011];
        new Random(3).nextBytes(apk);
        // The file sits under the same "androidapk/" path as the update JSON.
        state.files.put("androidapk/" + state.appUpdateApk, apk);
        state.appUpdateMessage = "Faster scenes";
        // An offered version equal to the installed one must lead to the "newest version" toast.
        state.appUpdateVersion = AppTool.getAppVersionCode(app);
        // The test steers each check through this property, so it is set again before every click.
        System.setProperty("zenlavex.update.url", portalUrl + "androidapk/app_update.json");
        // the main screen's start sets the download listener before the About screen can be opened
        ZenlavexUpdateAgent.setNoHttpDownloadRequestDownloadListener(new ZenlavexSonDownloadListener(app));
        final Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // with the update server out of reach the check's waiting dialog closes again
        int closedPort;
        // Opening a socket on port 0 and closing it at once yields a port that was free and now
        // has no listener. The check there fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("zenlavex.update.url", "http://127.0.0.1:" + closedPort + "/androidapk/app_update.json");
        about.findViewById(R.id.tv_about_check_update).performClick();
        // Pending transactions are run so the dialog fragment is attached before it is looked up
        // by tag.
        about.getFragmentManager().executePendingTransactions();
        assertNotNull(about.getFragmentManager().findFragmentByTag("progressDialog"));
        StandinSession.waitFor(() -> about.getFragmentManager().findFragmentByTag("progressDialog") == null);
        assertNull("the waiting dialog stayed", about.getFragmentManager().findFragmentByTag("progressDialog"));
        // Clears any toast from the failed check, so the next wait sees only the toast of the next
        // check.
        ShadowToast.reset();
        System.setProperty("zenlavex.update.url", portalUrl + "androidapk/app_update.json");

        about.findViewById(R.id.tv_about_check_update).performClick();
        StandinSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.about_newest_version), ShadowToast.getTextOfLatestToast());

        // One higher than the installed code makes the offer newer, so the update tip must appear.
        state.appUpdateVersion = AppTool.getAppVersionCode(app) + 1;
        about.findViewById(R.id.tv_about_check_update).performClick();
        final AtomicReference<DialogFragment> tip = new AtomicReference<>();
        StandinSession.waitFor(() -> {
            // The tip is added under an empty tag. Its dialog exists only once the fragment has
            // created it, so both are awaited.
            tip.set((DialogFragment) about.getFragmentManager().findFragmentByTag(""));
            return tip.get() != null && tip.get().getDialog() != null;
        });
        assertNotNull("no update tip", tip.get());
        View tipView = tip.get().getDialog().getWindow().getDecorView();
        assertNotNull(StandinSession.findText(tipView, app.getString(R.string.about_update_tip)));
        assertNotNull(StandinSession.findText(tipView, "Faster scenes"));

        StandinSession.findText(tipView, app.getString(R.string.about_update_now)).performClick();
        ShadowApplication shadowApp = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        final AtomicReference<Intent> install = new AtomicReference<>();
        StandinSession.waitFor(() -> {
            // Drains every activity started so far and keeps the one aimed at AppInstallActivity.
            // Other starts would otherwise hide it.
            for (Intent next = shadowApp.getNextStartedActivity(); next != null; next = shadowApp.getNextStartedActivity()) {
                if (next.getComponent() != null && AppInstallActivity.class.getName().equals(next.getComponent().getClassName())) {
                    install.set(next);
                }
            }
            return install.get() != null;
        });
        assertNotNull("the install screen did not open", install.get());
        File apkFile = (File) install.get().getSerializableExtra("appApkFile");
        // The downloaded file is named as version, underscore, apk name.
        assertEquals(state.appUpdateVersion + "_" + state.appUpdateApk, apkFile.getName());
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
    }
}
