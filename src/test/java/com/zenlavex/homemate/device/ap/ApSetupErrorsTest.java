package com.zenlavex.homemate.device.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApTcpClient;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.AppProductTypeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Where the AP set-up of a Wi-Fi device fails: starting from the Wi-Fi screen the hotspot search
 * opens while the phone is not on the device's hotspot, a device that takes the connection but
 * never answers, and a search whose scan sees the device's hotspot but not the phone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ApSetupErrorsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        HotspotPhone.devicePort();
    }

    @After
    public void tearDown() {
        ApTcpClient.getInstance().close();
    }

    @Test
    public void startingOffTheHotspotSaysTheDeviceDidNotAnswer() throws Exception {
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        Intent fromSearch = new Intent(context, ApConfig4Activity.class).putExtra("parameter", 0).putExtra("ScanResult", home);
        ApConfig4Activity config = Robolectric.buildActivity(ApConfig4Activity.class, fromSearch).setup().get();
        ((EditText) config.findViewById(R.id.passwordEditText)).setText("home-secret");
        config.findViewById(R.id.configButton).performClick();

        String fail = context.getString(R.string.ap_config4_fail);
        StandinSession.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(fail, ShadowToast.getTextOfLatestToast());
        assertNull(config.getFragmentManager().findFragmentByTag("progressDialog"));
    }

    @Test
    public void connectStepShowsTheErrorWhenTheDeviceStaysSilent() throws Exception {
        try (ServerSocket silent = new ServerSocket(HotspotPhone.devicePort(), 5, InetAddress.getByName("127.0.0.1"))) {
            Intent fromHome = new Intent(context, ApConfig2Activity.class).putExtra("ip", "127.0.0.1");
            ApConfig2Activity connect = Robolectric.buildActivity(ApConfig2Activity.class, fromHome).setup().get();
            TextView tips = (TextView) connect.findViewById(R.id.tipsTextView);
            // the device takes the connection and the request, and says nothing
            silent.setSoTimeout(20000);
            try (Socket app = silent.accept()) {
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(context.getString(R.string.ap_config_connecting_device), tips.getText().toString());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                assertEquals(context.getString(R.string.ap_config_connect_error), tips.getText().toString());
            }
        }
    }

    @Test
    public void searchOpensTheWifiStepWhenOnlyTheHotspotIsSeen() throws Exception {
        // the phone is on its home Wi-Fi, but the scan sees only the device's hotspot
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(HotspotPhone.seen(HotspotPhone.HOTSPOT, -40, 2412))));
        HotspotPhone.on("HomeNet");
        Intent fromGuide = new Intent(context, ApConfigSearchActivity.class)
                .putExtra("add_device_scheme", AppProductTypeUtil.SOCKET_COCO).putExtra("oldSSID", "HomeNet");
        Robolectric.buildActivity(ApConfigSearchActivity.class, fromGuide).setup();

        // the hotspot is found: the Wi-Fi step opens with no network chosen
        Intent offered = HotspotPhone.started(ApConfig4Activity.class);
        assertNull(offered.getParcelableExtra("ScanResult"));
    }
}
