/*
 * Checks that the room page's device items open the right activity, in three tests that prepare
 * data in two ways. lampItemOpensItsControlScreen and acQuickControlTimerKeepsTheAcOff write the
 * user, family, devices and caches directly, and the lamp test also writes a hub bind and a
 * status. eachKindOpensItsOwnScreen seeds the session's server, signs in, and points HTTP requests
 * at a MusicServer. roomPage hosts a HomePagerFragment in a bare activity and returns its device
 * list; row lays that list out until the named item appears; opened takes the next started intent
 * and checks its class and device. tearDown undoes whatever the test set up, including the system
 * property and the database.
 */
package com.zenlavex.homemate.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.Activity;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.hzy.tvmao.KKACManagerV2;
import com.seldeno.app.data.IrData;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.ac.StandinDevicePage;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinStatusActivity;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxActivity;
import com.zenlavex.homemate.device.light.SingleLightActivity;
import com.zenlavex.homemate.device.magiccube.RemoteControlActivity;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.function.Predicate;

import standin.homeserver.HomeState;
import standin.music.MusicServer;

/**
 * The home screen's room page opens each device's own control screen (the one ActivityTool picks
 * for its kind), with the device: the "more" button of a lamp's item its lamp screen; a tap on the
 * item of an IR hub's TV remote, a distribution box and a CO detector of the stand-in home (signed
 * in) their remote, box and detector screens, each of which reaches the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class HomeDeviceOpensControlTest {
    private static final String FAMILY = "family1";
    /**
     * Set by roomPage or by the AC test. tearDown closes it if it is still set, which is why the
     * AC test nulls it after closing it itself.
     */
    private ActivityController<Activity> controller;
    /**
     * Only eachKindOpensItsOwnScreen creates session and irServer, so tearDown uses a non-null
     * session to know that irServer must be stopped too.
     */
    private StandinSession session;
    private MusicServer irServer;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (session != null) {
            // The HTTP URL property is JVM-wide, so it is cleared before any later test runs.
            System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
            irServer.stop();
            session.stop();
        }
        // Runs after every test, whichever way that test wrote its data.
        BaseDao.releaseDB();
    }

    @Test
    public void lampItemOpensItsControlScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserCache.setCurrentUserId(context, "user1");
        FamilyManager.saveCurrentFamilyId(FAMILY);
        UserGatewayBind bind = new UserGatewayBind();
        bind.setBindId("bind1");
        bind.setUid("hub1");
        bind.setFamilyId(FAMILY);
        bind.setUserId("user1");
        // The bind links hub1 to the current user and family. The lamp and its status below carry
        // the same uid, hub1.
        UserGatewayBindDao.getInstance().insertData(bind);
        Device lamp = new Device();
        lamp.setDeviceId("kitchenLamp");
        lamp.setUid("hub1");
        lamp.setDeviceType(DeviceType.LAMP);
        lamp.setDeviceName("Lamp");
        lamp.setRoomId("kitchen");
        DeviceDao.getInstance().insertData(lamp);
        DeviceStatus status = new DeviceStatus();
        status.setStatusId("status_kitchenLamp");
        status.setDeviceId("kitchenLamp");
        status.setUid("hub1");
        status.setOnline(1);
        // value1 is left at its default here, and the item reads "On" below, matching
        // HomeDevicePresenterTest, where value1 0 is open.
        DeviceStatusDao.getInstance().insertData(status);

        RecyclerView list = roomPage("kitchen");
        assertEquals("On", ((TextView) row(list, "Lamp").findViewById(R.id.statusTextView)).getText().toString());
        // It is the item's "more" button, not the item itself, that opens the lamp screen here.
        row(list, "Lamp").findViewById(R.id.iv_home_setting).performClick();

        // getNextStartedActivity consumes the intent, so it is read only once.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SingleLightActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("kitchenLamp", ((Device) started.getSerializableExtra("device")).getDeviceId());
    }

    @Test
    public void eachKindOpensItsOwnScreen() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        state.addDevice("standindevice0000000000000bedtv1", "Bedroom TV", 6);
        state.devices.get("standindevice0000000000000bedtv1").put("model", "ffd65d82eae248a8a8bc08a2cb688a2b")
                .put("appDeviceId", 65533).put("irDeviceId", "2031");
        state.addDevice("standindevice000000000000fusebox", "Fuse box", 64);
        state.addDevice("standindevice00000000000cohall01", "Hall CO", 66);
        session.signInAsFamily();
        // The HTTP URL property is set to this server before the room page opens, so the remote's
        // code-set request reaches it.
        irServer = new MusicServer(0).start();
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, irServer.url());
        // The page is for the state's own room, where all three seeded devices must appear for row
        // to find them.
        RecyclerView list = roomPage(state.roomId);

        // the remote's code set comes from the IR code service before its screen opens, with its keys
        row(list, "Bedroom TV").performClick();
        // The remote screen starts only after the code set arrives, so the test polls for a
        // started activity instead of checking at once.
        StandinSession.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        ActivityController<RemoteControlActivity> remote = Robolectric.buildActivity(RemoteControlActivity.class,
                opened(RemoteControlActivity.class, "standindevice0000000000000bedtv1")).setup();
        // The key grid is the first child of the remote container. Thirteen keys is what the
        // served code set gives.
        GridView keys = (GridView) ((ViewGroup) remote.get().findViewById(R.id.fl_remote_container)).getChildAt(0);
        assertEquals(13, keys.getAdapter().getCount());
        remote.pause().stop().destroy();

        // a tap within 500 ms of the last one is not taken: tapped until a screen opens
        View box = row(list, "Fuse box");
        StandinSession.waitFor(() -> tapped(box));
        ActivityController<DistributionBoxActivity> boxScreen = Robolectric.buildActivity(DistributionBoxActivity.class,
                opened(DistributionBoxActivity.class, "standindevice000000000000fusebox")).setup();
        // This test sets no extAddr, so the value read here is whatever addDevice stored. The box
        // screen's cmd 206 request must carry that same value.
        String extAddr = state.devices.get("standindevice000000000000fusebox").getString("extAddr");
        assertNotNull(waitForRequest(r -> r.optInt("cmd") == 206 && extAddr.equals(r.optString("extAddr"))));
        boxScreen.pause().stop().destroy();

        View detector = row(list, "Hall CO");
        StandinSession.waitFor(() -> tapped(detector));
        ActivityController<CoFormalinStatusActivity> coScreen = Robolectric.buildActivity(CoFormalinStatusActivity.class,
                opened(CoFormalinStatusActivity.class, "standindevice00000000000cohall01")).setup();
        // The CO screen's request is matched by its sensorDataLast table and this detector's id.
        assertNotNull(waitForRequest(r -> "sensorDataLast".equals(r.optString("tableName"))
                && "standindevice00000000000cohall01".equals(r.optString("deviceId"))));
        coScreen.pause().stop().destroy();
    }

    @Test
    public void acQuickControlTimerKeepsTheAcOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserCache.setCurrentUserId(context, "user1");
        FamilyManager.saveCurrentFamilyId(FAMILY);
        Device ac = new Device();
        ac.setDeviceId("guestAc");
        ac.setUid("hub1");
        ac.setDeviceType(5);
        ac.setDeviceName("AC");
        ac.setRoomId("guest");
        DeviceDao.getInstance().insertData(ac);
        IrData irData = new IrData();
        irData.rid = 2001;
        irData.fre = 38000;
        irData.keys = new ArrayList<>();
        // rid and fre are set and keys is left empty. exts is never set, and that same field is
        // passed to initIRData below, so the cached data and the reference start from the same
        // input.
        AlloneCache.saveIrData(irData, "guestAc");
        controller = Robolectric.buildActivity(Activity.class).setup();
        DialogFragment panel = StandinDevicePage.openFastControl(controller.get(), ac);

        // The timer is tapped and the host is closed at once. Whatever AC state has been cached by
        // then is what the assertion checks.
        panel.getDialog().findViewById(R.id.iv_bottom_timer).performClick();
        controller.pause().stop().destroy();
        // Nulled so that tearDown does not close the host a second time.
        controller = null;

        KKACManagerV2 off = new KKACManagerV2();
        off.initIRData(irData.rid, irData.exts, null);
        // A fresh KKACManagerV2 built from the same rid and exts gives the state string of an
        // untouched AC. The cached state must equal it, which shows the timer tap left the AC off.
        assertEquals(off.getACStateV2InString(), AlloneCache.getAcState("guestAc"));
    }

    /** A room page in an activity; gives its device list. */
    private RecyclerView roomPage(String roomId) {
        Room room = new Room();
        room.setRoomId(roomId);
        room.setRoomName("Room");
        room.setImgUrl("");
        // Each call replaces controller, so only the latest room page's host is closed in
        // tearDown.
        controller = Robolectric.buildActivity(Activity.class).setup();
        HomePagerFragment page = new HomePagerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("room", room);
        page.setArguments(arguments);
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return (RecyclerView) page.getView().findViewById(R.id.deviceGridView);
    }

    /** The item of the named device, once the list shows it. */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        final View[] found = new View[1];
        // Measures and lays out the list on every poll, because items exist only after layout and
        // the adapter may fill later.
        StandinSession.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                View item = list.getChildAt(c);
                TextView itemName = item.findViewById(R.id.nameTextView);
                // Only children with the home_device_item id and a name view count. Any other
                // child is skipped even if it shows the name.
                if (item.getId() == R.id.home_device_item && itemName != null && name.contentEquals(itemName.getText())) {
                    found[0] = item;
                }
            }
            return found[0] != null;
        });
        // The device name becomes the assertion message, identifying which item never appeared.
        assertNotNull(name, found[0]);
        return found[0];
    }

    /**
     * Serves as a waitFor condition: it taps the item, then reports whether an activity start is
     * pending. peek leaves that intent for opened to consume.
     */
    private boolean tapped(View item) {
        item.performClick();
        return shadowOf(controller.get()).peekNextStartedActivity() != null;
    }

    /** The screen the room page opened, checked to be the given one for the given device. */
    private Intent opened(Class<? extends Activity> screen, String deviceId) {
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(deviceId, ((Device) started.getSerializableExtra("device")).getDeviceId());
        return started;
    }

    /**
     * The whole log is scanned on each poll and the last match is kept. Returns null only if
     * waitFor gives up without throwing.
     */
    private JSONObject waitForRequest(Predicate<JSONObject> wanted) throws InterruptedException {
        final JSONObject[] found = new JSONObject[1];
        StandinSession.waitFor(() -> {
            for (JSONObject request : session.server.getReceived()) {
                if (wanted.test(request)) {
                    found[0] = request;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
