/*
 * Drives a firmware upgrade end to end. The test stores a firmware file on the OssServer and
 * points the platform's camera record at it, with its MD5 and a change log. It puts the phone and
 * the camera on one SSID, then opens the video and settings screens. Starting the upgrade from the
 * dialog queues VelravikFirmWareUpgradeService, which the test runs by hand. The upgrade row is
 * then polled until it shows progress and, once the platform's version is raised, the
 * newest-version text.
 */
package com.zenlavex.homemate.device.velravik.setting;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velravik.video.sdk.device.entity.WifiInfo;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikFirmWareUpgradeService;
import com.zenlavex.homemate.device.velravik.VelravikSettingActivity;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import standin.oss.OssServer;
import standin.videoplatform.VideoPlatformState;

/**
 * Firmware upgrade from the camera's settings screen: the platform offers a newer firmware, the
 * screen says so; the user starts the upgrade (phone and camera on the same Wi-Fi), the firmware
 * is downloaded from the storage and sent to the camera, and once the camera reports the new
 * version the screen says it is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    /**
     * Both fields are built anew in setUp for each test and stopped in tearDown, the OssServer
     * first.
     */
    private CameraFamily family;
    private OssServer oss;

    @Before
    public void setUp() throws Exception {
        family = new CameraFamily();
        // Started in setUp because the test's upload and the platform's romUrl both build on its
        // url().
        oss = new OssServer(0).start();
    }

    @After
    public void tearDown() {
        oss.stop();
        family.stop();
    }

    @Test
    public void anOfferedFirmwareIsDownloadedSentAndReported() throws Exception {
        // Five thousand bytes of 7. The content matters only through the MD5 computed from these
        // same bytes, so the upload and the checksum must use one array.
        byte[] firmware = new byte[5000];
        java.util.Arrays.fill(firmware, (byte) 7);
        HttpURLConnection put = (HttpURLConnection) new URL(oss.url() + "/firmware/ipc-2.0.0.bin").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(firmware);
        // Any status other than 200 means the file is not stored, and the later download would
        // have nothing to fetch.
        assertEquals(200, put.getResponseCode());
        VideoPlatformState.Camera onPlatform = family.platform.state().camera(CameraFamily.CAMERA_UID);
        // Written before any screen opens. newRomVersion differs from romVersion until the end of
        // the test raises romVersion to match.
        onPlatform.newRomVersion = "2.0.0";
        onPlatform.romUrl = oss.url() + "/firmware/ipc-2.0.0.bin";
        // BigInteger(1, ...) reads the digest as unsigned, and %032x pads with leading zeros. A
        // digest whose first byte is zero still gives 32 hex digits.
        onPlatform.romMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(firmware)));
        onPlatform.romChangeLog = "Faster start";
        // the phone is on the home Wi-Fi, as the camera is
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The shadowed WifiManager returns this WifiInfo from getConnectionInfo, giving the phone
        // the SSID HomeNet.
        android.net.wifi.WifiInfo phoneWifi = ShadowWifiInfo.newInstance();
        shadowOf(phoneWifi).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(phoneWifi);

        VelravikDeviceVideoActivity video = family.openVideo();
        ViHomeProApp app = (ViHomeProApp) video.getApplication();
        WifiInfo cameraWifi = new WifiInfo();
        cameraWifi.setSsid("HomeNet");
        cameraWifi.setEncType(com.velravik.video.sdk.device.constant.WifiEnctype.WPA2_AES);
        // The camera is given the phone's SSID through its own connection. A null reply from ask
        // fails the test with this message before settings open.
        assertNotNull("the camera is not on the home Wi-Fi",
                CameraFamily.ask(handler -> app.getVelravikDevice().getConnection().setWifiInfo(0, 1, cameraWifi, handler)));

        VelravikSettingActivity settings = CameraFamily.openSettings(video);
        TextView upgrade = CameraFamily.waitForText(settings, R.id.tv_firmware_upgrade_value, R.string.find_new_rom_version);

        settings.findViewById(R.id.ll_firmware_upgrade).performClick();
        // Idling the main looper runs the click's posted work, so the dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View begin = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.begin_upgrade));
        assertNotNull(begin);
        begin.performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Other services may have been started on the way here. This skips them until the upgrade
        // service's intent comes up, or until the queue is empty and start is null.
        while (start != null && !VelravikFirmWareUpgradeService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("the upgrade was not started", start);
        // Robolectric only records startService calls. The service is therefore created here and
        // given its start command, with flags 0 and start id 1.
        Robolectric.buildService(VelravikFirmWareUpgradeService.class, start).create().startCommand(0, 1);

        // the camera got the file and restarts; then it runs the new firmware and reports it
        String upgrading = settings.getString(R.string.firmware_upgrading, "").trim();
        StandinSession.waitFor(() -> upgrade.getText().toString().startsWith(upgrading));
        assertTrue(upgrade.getText().toString(), upgrade.getText().toString().startsWith(upgrading));
        // The platform now reports the camera on the offered version, which the settings screen
        // must pick up to show the newest-version text.
        onPlatform.romVersion = "2.0.0";
        String newest = settings.getString(R.string.rom_version_is_newest);
        StandinSession.waitFor(() -> newest.equals(upgrade.getText().toString()));
        assertEquals(newest, upgrade.getText().toString());
    }
}
