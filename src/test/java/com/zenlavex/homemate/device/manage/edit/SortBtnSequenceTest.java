/*
 * Checks that reordering a learned remote's keys is only stored once the home server accepts the
 * save. The test puts two keys in the key table, opens the sort screen for a device on the
 * session's gateway, and moves the first key below the second. It then saves twice. The first save
 * runs with no active network and must leave the screen open and the table unchanged. The second
 * save runs with the network restored and must close the screen and store the new order.
 */
package com.zenlavex.homemate.device.manage.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A learned remote's key order: after a key is moved, "save" sends the new order (cmd 253) to the
 * stand-in home server. A save that fails (the phone is offline) shows its error and keeps the
 * screen and the new order, so a second save stores it and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SortBtnSequenceTest {
    /**
     * Device id shared by the seeded keys and the Device handed to the screen, so the screen's
     * query finds exactly these keys.
     */
    private static final String REMOTE_ID = "standindevice0000000000remote001";

    private StandinSession session;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a signed-in session with its own server; tearDown stops it so the next
        // test starts fresh.
        session = StandinSession.signedIn(context);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void failedSaveKeepsTheNewOrderForAnotherTry() throws Exception {
        // Seeds key1 with sequence 1 and key2 with sequence 2, so the stored order before any save
        // is key1, key2.
        for (int i = 1; i <= 2; i++) {
            KKIr key = new KKIr();
            key.setKkIrId("key" + i);
            key.setDeviceId(REMOTE_ID);
            key.setfName("Key " + i);
            key.setSequence(i);
            KKIrDao.getInstance().insertData(key);
        }
        Device remote = new Device();
        remote.setDeviceId(REMOTE_ID);
        // Giving the remote the gateway's uid sends the save to the session's server.
        remote.setUid(session.server.getState().gatewayUid);
        Intent intent = new Intent(context, SortBtnSequenceActivity.class).putExtra("device", remote);
        final SortBtnSequenceActivity screen = Robolectric.buildActivity(SortBtnSequenceActivity.class, intent).setup().get();
        // Moves the row at position 0 to position 1 on screen only; the key table keeps the old
        // order until a save succeeds.
        screen.onMove(0, 1);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored for the second save.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.onBarRightClick(null);
        // Waits for either outcome, a toast or the screen closing, so a save that wrongly succeeds
        // still ends the wait and fails on the next assert.
        StandinSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || screen.isFinishing());
        assertFalse(screen.isFinishing());
        // key1 is still listed first with its old sequence 1, so the failed save wrote nothing.
        assertEquals(1, KKIrDao.getInstance().getIrKeys(REMOTE_ID).get(0).getSequence());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        screen.onBarRightClick(null);
        StandinSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // key2 is now listed first, so the second save stored the order the screen kept from the
        // move.
        assertEquals("key2", KKIrDao.getInstance().getIrKeys(REMOTE_ID).get(0).getKkIrId());
    }
}
