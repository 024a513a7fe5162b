package com.zenlavex.homemate.device.ap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenlavex.homemate.ap.ApConstant;
import com.zenlavex.homemate.user.StandinSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.apdevice.ApDevice;

/** The phone's Wi-Fi side of the AP set-up tests: the networks it sees and the one it is on. */
final class HotspotPhone {
    /** A device's hotspot as the AP screens look for it. */
    static final String HOTSPOT = ApConstant.AP_DEFAULT_SSID + "_5C1F";
    private static final int LOCALHOST = 0x0100007F;

    private HotspotPhone() {
    }

    /**
     * The port the app reaches the device on (the setting zenlavex.ap.port), a free one chosen once
     * per test JVM; call it before the app's AP classes load.
     */
    static int devicePort() throws IOException {
        if (System.getProperty("zenlavex.ap.port") == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("zenlavex.ap.port", String.valueOf(free.getLocalPort()));
            }
        }
        return Integer.getInteger("zenlavex.ap.port");
    }

    /**
     * Starts the device where the app reaches it: on a free port, which becomes the setting
     * zenlavex.ap.port (the port already set, if any); call it before the app's AP classes load.
     */
    static ApDevice serving(ApDevice device) throws IOException {
        device.start(Integer.getInteger("zenlavex.ap.port", 0));
        System.setProperty("zenlavex.ap.port", String.valueOf(device.getPort()));
        return device;
    }

    static ScanResult seen(String ssid, int level, int frequency) {
        ScanResult scanResult = new ScanResult();
        scanResult.SSID = ssid;
        scanResult.level = level;
        scanResult.frequency = frequency;
        return scanResult;
    }

    /** The phone is on the given Wi-Fi, whose DHCP gives 127.0.0.1 as the gateway. */
    static void on(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = LOCALHOST;
        dhcp.serverAddress = LOCALHOST;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(dhcp);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The user joins the device's hotspot in the phone's settings. */
    static void joinHotspot() {
        on(HOTSPOT);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Waits until a screen of the given class is started, skipping others. */
    static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        return started(screen, false);
    }

    /**
     * As started, but the UI clock stands still: for a screen the app opens before a timeout of
     * its own runs out (the connect step's 5 s).
     */
    static Intent startedInTime(Class<? extends Activity> screen) throws InterruptedException {
        return started(screen, true);
    }

    private static Intent started(Class<? extends Activity> screen, boolean clockStill) throws InterruptedException {
        final Intent[] found = new Intent[1];
        BooleanSupplier opened = () -> {
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                 next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        };
        if (clockStill) {
            StandinSession.waitForIdle(opened);
        } else {
            StandinSession.waitFor(opened);
        }
        if (found[0] == null) {
            throw new AssertionError(screen.getSimpleName() + " was not opened");
        }
        return found[0];
    }
}
