/*
 * Builds a box and two controllers under one extAddr before sign-in, giving one controller a
 * nonzero mains voltage and power and the other zeros, then drives DistributionBoxActivity and
 * BaseDeviceSettingActivity through Robolectric. Devices reach DeviceDao some time after sign-in,
 * so the test polls with StandinSession.waitFor before opening each screen and before each check.
 * The checks read the box screen's adapter, the power cached in DistributionBoxDao, and the
 * requests the server has received. The helpers at the end count those requests, build a list row,
 * and read the cached power.
 */
package com.zenlavex.homemate.device.distributionbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.SwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

import standin.homeserver.HomeState;

/**
 * A distribution box's screen: it queries its controllers' mains voltage (cmd 206) and lists the
 * live ones by name, and on the next resume queries each listed controller's power (cmd 169,
 * 0x1042) and keeps it for the controller's screens. A type 104 controller's settings send no
 * current protection while its maximum current is unknown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class DistributionBoxDataTest {
    private static final String BOX_ID = "standindevice00000000000distbox1";
    private static final String LIVE_ID = "standindevice0000000000distctrl2";
    private static final String DEAD_ID = "standindevice0000000000distctrl3";
    private static final String V2_ID = "standindevice000000000distv2ctrl";

    /**
     * Created in setUp and stopped in tearDown, so each test starts from its own server state.
     */
    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // The counter feeds both the name and the endpoint: BOX_ID becomes "Box 1" at endpoint 1,
        // LIVE_ID "Box 2" at 2, and DEAD_ID "Box 3" at 3.
        int endpoint = 1;
        for (String id : new String[]{BOX_ID, LIVE_ID, DEAD_ID}) {
            state.addDevice(id, "Box " + endpoint, 64);
            // All three devices get the same extAddr. The post-increment keeps each endpoint equal
            // to the number in that device's name.
            state.devices.get(id).put("extAddr", "distbox1").put("endpoint", endpoint++);
        }
        // The value 1500 stored under "4162" is what powerOf must return for LIVE_ID once the
        // resume below has run.
        state.distributionBoxData.put(LIVE_ID, new JSONObject().put("mainsVoltage", 2200).put("4162", 1500));
        // Zero mains voltage is what keeps DEAD_ID out of the list, so the adapter ends with a
        // single row.
        state.distributionBoxData.put(DEAD_ID, new JSONObject().put("mainsVoltage", 0).put("4162", 0));
        // a controller of a type 104 box that gives no maximum current (attribute 4185)
        state.addDevice(V2_ID, "Branch", DeviceType.DISTRIBUTION_BOX_V2);
        // Sign-in comes after all seeding, so the account's data already holds every device added
        // above.
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void listsLiveControllersWithTheirPower() throws Exception {
        // The box screen is opened only after the synced devices are in DeviceDao, so that it has
        // controllers to query.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(DEAD_ID) != null);
        Device box = DeviceDao.getInstance().getDevice(BOX_ID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributionBoxActivity.class);
        intent.putExtra("device", box);
        ActivityController<DistributionBoxActivity> controller = Robolectric.buildActivity(DistributionBoxActivity.class, intent).setup();
        final ListView list = controller.get().findViewById(R.id.controllerList);

        // The adapter fills only after the voltage answers arrive, so the test polls for exactly
        // one row instead of checking at once.
        StandinSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals(LIVE_ID, ((Device) adapter.getItem(0)).getDeviceId());

        // Row 0 is LIVE_ID, which setUp named "Box 2".
        assertEquals("Box 2", infoOf(list, R.id.controllerName));

        // The power query goes out on a resume, not on the first setup, so this pause and resume
        // must come before powerOf can reach 1500.
        controller.pause().resume();
        StandinSession.waitFor(() -> powerOf(LIVE_ID) == 1500);
        assertEquals(1500, powerOf(LIVE_ID));
        controller.pause().stop().destroy();

        // the type 104 controller's settings: its maximum current query fails, so the protection
        // switch sends no threshold
        intent = new Intent(RuntimeEnvironment.getApplication(), BaseDeviceSettingActivity.class);
        intent.putExtra("device", DeviceDao.getInstance().getDevice(V2_ID));
        ActivityController<BaseDeviceSettingActivity> setting = Robolectric.buildActivity(BaseDeviceSettingActivity.class, intent).setup();
        final TextView tip = setting.get().findViewById(R.id.curretnProtectTv);
        // The tip shows "--" while the maximum current is unknown. Waiting for it means the first
        // attribute 4185 query has been answered before the switch is clicked.
        StandinSession.waitFor(() -> tip.getText().toString().contains("--"));

        SwitchButton protection = setting.get().findViewById(R.id.cv_electric_check).findViewById(R.id.rightCheck);
        protection.performClick();
        // With no known maximum current, the click leaves the switch off.
        assertFalse(protection.isOn());
        // a resume queries the maximum current again, after whatever the switch sent
        setting.pause().resume();
        // The expected total of two is the query from setup plus the one from this resume.
        StandinSession.waitFor(() -> received(r -> r.optInt("cmd") == 169 && r.optInt("attributeId") == 4185) == 2);
        assertEquals(2, received(r -> r.optInt("cmd") == 169 && r.optInt("attributeId") == 4185));
        // The count covers every request in the session, so any cmd 156 request from either screen
        // fails the test.
        assertEquals(0, received(r -> r.optInt("cmd") == 156));
        setting.pause().stop().destroy();
    }

    private long received(Predicate<JSONObject> which) {
        // Counts over everything the server has received since the session began, not only what
        // came after the last action, so every expected count is a running total.
        return session.server.getReceived().stream().filter(which).count();
    }

    private static String infoOf(ListView list, int id) {
        // Builds row 0 afresh with a null convertView, so the row's text can be read without
        // laying out the list.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private static int powerOf(String deviceId) {
        DistributionBoxCacheData data = DistributionBoxDao.getInstance().getDistributionBoxCacheData(deviceId);
        // -1 means nothing is cached yet, which keeps waitFor polling instead of throwing on null.
        return data == null ? -1 : data.getPower();
    }
}
