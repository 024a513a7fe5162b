package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.device.smartlock.auth.AuthInfoFragment;
import com.zenlavex.homemate.device.smartlock.auth.AuthLockFragment;
import com.zenlavex.homemate.device.smartlock.ble.status.BleLockFragment;
import com.zenlavex.homemate.device.smartlock.ble.temporarypassword.BleTemporaryPasswordFragment;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.util.ActivityTool;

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

import standin.homeserver.HomeState;

/**
 * A BLE lock (device type 107) against the stand-in home server: the home screen's jump opens its
 * control screen (SmartLockActivity with the lock's status page); from there an administrator
 * gives a visitor a temporary password (cmd 246), which takes the lock's first temporary user slot
 * (26), shows the lock's code and is listed among the lock's temporary passwords.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class BleLockJobsTest {
    /**
     * Seeds the server, is read from DeviceDao, and is compared with the deviceId of the server's
     * record.
     */
    private static final String LOCK_ID = "standinblelock000000000000000001";

    private StandinSession session;

    @Before
    public void setUp() throws Exception {
        session = new StandinSession(RuntimeEnvironment.getApplication());
        HomeState state = session.server.getState();
        // Type 107 is the BLE lock. It is seeded before signInAsFamily, and the test reads it from
        // DeviceDao and asserts it is there.
        state.addDeviceInRoom("Hall", LOCK_ID, "Back door", 107, "standinblelockmodel", 0, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void controlScreenThenTemporaryPassword() throws Exception {
        HomeState state = session.server.getState();
        Device lock = DeviceDao.getInstance().getDevice(LOCK_ID);
        assertNotNull(lock);
        // A plain Activity serves as the caller for the jump.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // jumpControl chooses the control screen for the device. Robolectric records the start
        // instead of launching it.
        ActivityTool.jumpControl(home, lock);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartLockActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<SmartLockActivity> controller = Robolectric.buildActivity(SmartLockActivity.class, opened).setup();
        final SmartLockActivity activity = controller.get();
        // Runs queued main-thread work so the first fragment is attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof BleLockFragment);

        // the status page leads (after the gesture check) to the temporary passwords: none yet
        activity.getCurrentFragment().onActivityResult(BleLockFragment.REUQEST_CODE, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof BleTemporaryPasswordFragment);
        BleTemporaryPasswordFragment passwords = (BleTemporaryPasswordFragment) activity.getCurrentFragment();
        // The empty view is visible while the lock has no temporary password.
        assertEquals(View.VISIBLE, passwords.getView().findViewById(R.id.empty_view).getVisibility());

        // a new temporary password, with the page's defaults (once, one day)
        passwords.onBarRightClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof AuthLockFragment);
        activity.getCurrentFragment().getView().findViewById(R.id.btnAuth).performClick();
        // The info page appears only after the authorisation has gone through, so the test waits
        // for it.
        StandinSession.waitFor(() -> activity.getCurrentFragment() instanceof AuthInfoFragment);
        assertTrue(activity.getCurrentFragment() instanceof AuthInfoFragment);

        assertEquals(1, state.authorizedUnlocks.size());
        JSONObject auth = state.authorizedUnlocks.values().iterator().next();
        assertEquals(LOCK_ID, auth.getString("deviceId"));
        assertEquals(26, auth.getInt("authorizedId"));
        assertEquals(1, auth.getInt("number"));
        // 1440 minutes is one day. Together with number 1 it matches the page defaults.
        assertEquals(1440, auth.getInt("time"));
        View info = activity.getCurrentFragment().getView();
        StringBuilder shown = new StringBuilder();
        // Joins the six code views in order into one string, one character per view, to compare
        // with the server's code.
        for (int id : new int[]{R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4, R.id.tv_code5, R.id.tv_code6}) {
            shown.append(((TextView) info.findViewById(id)).getText());
        }
        // The server's code is looked up by the record's authorizedUnlockId.
        assertEquals(state.authCodes.get(auth.getString("authorizedUnlockId")), shown.toString());

        // back on the list, the new password is there
        activity.popBackStack(BleTemporaryPasswordFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof BleTemporaryPasswordFragment);
        ListView list = activity.getCurrentFragment().getView().findViewById(R.id.lv_temporary_password);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // Tears the screen down before tearDown stops the session.
        controller.pause().stop().destroy();
    }
}
