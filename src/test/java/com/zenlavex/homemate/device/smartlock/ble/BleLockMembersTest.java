package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.smartlock.LockMemberListActivity;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.NavigationBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.blelock.BleLock;
import standin.homeserver.HomeState;

/**
 * A BLE lock's members against the stand-in lock over BLE (standin.blelock.BleLock, reached
 * through Robolectric's Bluetooth by BleLockLink) and the stand-in home server: from the lock's
 * member list the app connects to the lock (handshake, time, device info), makes a user on the
 * lock for a family member and records it on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class BleLockMembersTest {
    private static final String LOCK_ID = "standinblelock000000000000000002";
    private static final String LOCK_MAC = "C8:FD:19:00:00:02";

    private StandinSession session;
    private HomeState state;
    private BleLock lock;
    private Device device;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        session = new StandinSession(app);
        state = session.server.getState();
        state.addDeviceInRoom("Hall", LOCK_ID, "Front door", 107, "standinblelockmodel", 0, 0, 0, 0);
        state.devices.get(LOCK_ID).put("blueExtAddr", LOCK_MAC);
        session.signInAsFamily();
        device = DeviceDao.getInstance().getDevice(LOCK_ID);
        assertNotNull(device);
        lock = new BleLock(LOCK_MAC, 10, 3);
        BleLockLink.attach(app, lock);
    }

    @After
    public void tearDown() {
        UARTManager.getInstance().disconnect();
        session.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the screen to open the next one and gives its intent. */
    private static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        StandinSession.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void addMemberFromTheMemberList() throws Exception {
        LockMemberListActivity members = open(LockMemberListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockMemberListActivity.class).putExtra("device", device));
        ((NavigationBar) members.findViewById(R.id.navigationBar)).getRightImageView().performClick();
        CommonBleConnectActivity connect = open(CommonBleConnectActivity.class, next(members, CommonBleConnectActivity.class));
        BleAddMemberActivity add = open(BleAddMemberActivity.class, next(connect, BleAddMemberActivity.class));
        assertTrue(UARTManager.getInstance().isConnected(LOCK_MAC));

        // the family's members; the signed-in user is first
        ListView list = add.findViewById(R.id.listView);
        StandinSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0) != null);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_add_family_user).performClick();
        Intent set = next(add, BleLockMemberSetActivity.class);

        assertEquals(1, lock.users.size());
        int lockUser = lock.users.keySet().iterator().next();
        assertEquals(lockUser, set.getIntExtra("authorizedId", 0));
        JSONObject bind = state.doorUserBinds.values().iterator().next();
        assertEquals(lockUser, bind.getInt("authorizedId"));
        assertEquals(state.userId, bind.getString("userId"));

        BleLockMemberSetActivity member = open(BleLockMemberSetActivity.class, set);
        TextView name = member.findViewById(R.id.nameView).findViewById(R.id.rightText);
        assertEquals(bind.getString("name"), name.getText().toString());
    }
}
