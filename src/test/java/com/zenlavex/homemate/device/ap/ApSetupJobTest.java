package com.zenlavex.homemate.device.ap;

import static com.zenlavex.homemate.device.ap.HotspotPhone.HOTSPOT;
import static com.zenlavex.homemate.device.ap.HotspotPhone.seen;
import static com.zenlavex.homemate.device.ap.HotspotPhone.started;
import static com.zenlavex.homemate.device.ap.HotspotPhone.startedInTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApTcpClient;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.AppProductTypeUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.PhoneUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.apdevice.ApDevice;

/**
 * Adding a Wi-Fi socket through its hotspot: the add-device list opens the AP guide, "next" looks
 * for the device's hotspot among the networks the phone sees and offers the home Wi-Fi; when the
 * phone joins the hotspot the home screen opens the connect step, which asks the stand-in device
 * (at the hotspot's gateway) what it is; the user chooses the home Wi-Fi, types its password and
 * starts: the device is given the network and the app reports success and goes home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ApSetupJobTest {
    private static final String HOME = "HomeNet";

    private Context context;
    private StandinSession session;
    private ApDevice device;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        device = HotspotPhone.serving(new ApDevice("standinCocoSocketModel", "accf235c1f00").sees(HOME, 80));
        session = StandinSession.signedIn(context);
    }

    @After
    public void tearDown() throws Exception {
        ApTcpClient.getInstance().close();
        device.stop();
        session.stop();
    }

    private void addSocketProduct() {
        AppSettingLanguage setting = new AppSettingLanguage();
        setting.setId("settingLanguage");
        setting.setFactoryId(Constant.SOURCE);
        setting.setLanguage(PhoneUtil.getLocalLanguage(context));
        setting.setSourceUrl("http://127.0.0.1/");
        new AppSettingLanguageDao().insertData(setting);
        AppProductType socket = new AppProductType();
        socket.setProductTypeId("cocoSocket");
        socket.setFactoryId(Constant.SOURCE);
        socket.setLanguage(PhoneUtil.getLocalLanguage(context));
        socket.setVerCode(AppTool.getAppVersionCode(context));
        socket.setLevel(1);
        socket.setViewUrl(AppProductTypeUtil.SCHEME_HEAD + AppProductTypeUtil.SOCKET_COCO);
        new AppProductTypeDao().insertData(socket);
    }

    @Test
    public void socketJoinsTheHomeWifiGivenThroughItsHotspot() throws Exception {
        addSocketProduct();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(seen(HOME, -45, 2437), seen(HOTSPOT, -40, 2412), seen("Neighbour", -80, 2462))));
        HotspotPhone.on(HOME);
        Robolectric.buildActivity(MainActivity.class).setup();

        // the add-device list opens the AP guide; "next" looks for the device's hotspot
        DeviceAddListActivity list = Robolectric.buildActivity(DeviceAddListActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.deviceAddListView)).performItemClick(null, 0, 0);
        Activity guide = Robolectric.buildActivity(ApConfig1Activity.class, started(ApConfig1Activity.class)).setup().get();
        guide.findViewById(R.id.nextButton).performClick();
        Intent toSearch = started(ApConfigSearchActivity.class);
        assertEquals(HOME, toSearch.getStringExtra("oldSSID"));
        Robolectric.buildActivity(ApConfigSearchActivity.class, toSearch).setup();
        // the hotspot is seen: the home Wi-Fi is offered, the hotspot is not in the list
        Intent offered = started(ApConfig4Activity.class);
        assertEquals(HOME, ((ScanResult) offered.getParcelableExtra("ScanResult")).SSID);
        List<String> listed = new ArrayList<>();
        for (Object item : (List<?>) offered.getSerializableExtra("wifiList")) {
            if (item instanceof ScanResult) {
                listed.add(((ScanResult) item).SSID);
            }
        }
        assertEquals(Arrays.asList(HOME, "Neighbour"), listed);

        // the user joins the device's hotspot: the home screen opens the connect step at its gateway
        HotspotPhone.joinHotspot();
        Intent toConnect = started(ApConfig2Activity.class);
        assertEquals("127.0.0.1", toConnect.getStringExtra("ip"));
        Robolectric.buildActivity(ApConfig2Activity.class, toConnect).setup();
        Intent toWifi = startedInTime(ApConfig4Activity.class);
        assertEquals("accf235c1f00", ((EntityDevice) toWifi.getSerializableExtra("entityDevice")).getMac());

        // the user chooses the home Wi-Fi from the refreshed list, types its password and starts
        Activity config = Robolectric.buildActivity(ApConfig4Activity.class, toWifi).setup().get();
        TextView ssid = (TextView) config.findViewById(R.id.ssidTextView);
        ssid.performClick();
        Intent toSelect = started(ApSelectWifiActivity.class);
        Activity select = Robolectric.buildActivity(ApSelectWifiActivity.class, toSelect).setup().get();
        select.findViewById(R.id.right_tv).performClick();
        ListView networks = (ListView) select.findViewById(R.id.wifiListView);
        StandinSession.waitFor(() -> networks.getAdapter().getCount() > 1);
        networks.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(config).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(HOME, ssid.getText().toString());
        assertNull(device.getSsid());
        ((EditText) config.findViewById(R.id.passwordEditText)).setText("home-secret");
        config.findViewById(R.id.configButton).performClick();

        // the device has the network; the app says so and goes home
        started(MainActivity.class);
        assertEquals(HOME, device.getSsid());
        assertEquals("home-secret", device.getPassword());
        assertEquals(context.getString(R.string.ap_config4_success), ShadowToast.getTextOfLatestToast());
        assertTrue(config.isFinishing());
    }
}
