package com.zenlavex.homemate.device.searchdevice;

import static com.zenlavex.homemate.user.StandinSession.findText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.udp.UdpSearchGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.homeserver.HomeServer;

/**
 * The home screen's check for hubs on the LAN (SearchDevice, as MainPresenter runs it for a family
 * without a hub) against the stand-in gateway answering the search on 127.0.0.1: a hub bound to no
 * family brings up the "new device found" notice; a hub already bound to a family does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SearchDeviceTest {
    private HomeServer server;
    private ActivityController<Activity> home;
    private SearchDevice searchDevice;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick free ports; getUdpPort reads the chosen UDP port back at
        // 312.
        server = new HomeServer().start(0).startUdp(0);
        System.setProperty(UdpSearchGateway.HOST_PROPERTY, "127.0.0.1");
        System.setProperty(UdpSearchGateway.PORT_PROPERTY, String.valueOf(server.getUdpPort()));
        home = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // The search is stopped before the host is destroyed and the server is stopped, so no
        // search callback runs against either.
        searchDevice.stopSearchDevice();
        home.pause().stop().destroy();
        System.clearProperty(UdpSearchGateway.HOST_PROPERTY);
        System.clearProperty(UdpSearchGateway.PORT_PROPERTY);
        server.stop();
        // Releases the app database after each test, which also holds the bind row written at 341.
        BaseDao.releaseDB();
    }

    @Test
    public void unboundHubOnTheLanIsNoticed() throws Exception {
        Dialog notice = search();
        assertNotNull(notice);
        assertTrue(notice.isShowing());
        assertNotNull(findText(notice.getWindow().getDecorView(), home.get().getString(R.string.device_add_find_new_device_title)));
    }

    @Test
    public void hubBoundToAFamilyIsNotNoticed() throws Exception {
        UserGatewayBind bind = new UserGatewayBind();
        bind.setBindId("standinbind1");
        bind.setUid(server.getState().gatewayUid);
        bind.setFamilyId("otherfamily");
        bind.setUserId("otheruser");
        UserGatewayBindDao.getInstance().insertData(bind);

        // null means no dialog was shown at all during the search.
        assertNull(search());
    }

    /** Runs the search to its end (UDP and mDNS) and gives the dialog shown then, if any. */
    private Dialog search() throws Exception {
        // A new SearchDevice is built on each call and kept in the field so that tearDown can stop
        // it.
        searchDevice = new SearchDevice(home.get());
        searchDevice.searchHub(true);
        // isSearchFinish lives on the private mSearchGateway, so it is read by reflection;
        // renaming that field breaks this lookup.
        java.lang.reflect.Field field = SearchDevice.class.getDeclaredField("mSearchGateway");
        field.setAccessible(true);
        SearchGateway searchGateway = (SearchGateway) field.get(searchDevice);
        // The deadline is 20 seconds of real time. Each pass moves the main looper 500 ms ahead,
        // so posted timeouts and callbacks run. It also sleeps 20 ms so the background search
        // threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!searchGateway.isSearchFinish() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // If the loop stopped on the deadline instead of the search finishing, the test fails
        // here.
        assertTrue(searchGateway.isSearchFinish());
        // Runs whatever the finished search posted to the main thread, such as showing the notice,
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean asked = false;
        for (JSONObject query : server.getReceived()) {
            // optInt gives 0 for a query without cmd, so only a real cmd 86 counts; |= keeps any
            // earlier match.
            asked |= query.optInt("cmd") == 86;
        }
        assertTrue(asked);
        // Returns the last dialog Robolectric saw shown, or null if there was none.
        return ShadowDialog.getLatestDialog();
    }
}
