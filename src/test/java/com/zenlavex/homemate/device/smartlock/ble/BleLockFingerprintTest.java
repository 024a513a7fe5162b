package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.Test;

import standin.blelock.BleLock;

import standin.homeserver.HomeState;

/**
 * A member's first fingerprint: the lock is asked for a finger (cmd 10, fp1), reports each press
 * read (cmd 161, acknowledged) while the screen shows the progress, stores the finger, and the
 * server records it (cmd 244).
 */
public class BleLockFingerprintTest extends BleLockScreens {
    @Test
    public void addFingerprint() throws Exception {
        AddFingerActivity finger = openAddFinger();
        assertTrue(lock.isEnrolling());

        // the finger on the lock's reader, three times; each press read shows on the screen
        ImageView progress = finger.findViewById(R.id.iv_add_finger);
        for (int press = 1; press <= 2; press++) {
            assertTrue(lock.pressFinger("left thumb"));
            final int read = press;
            StandinSession.waitFor(() -> drawableOf(progress) == FINGER_PROGRESS[read]);
            assertEquals(FINGER_PROGRESS[read], drawableOf(progress));
        }
        View done = finger.findViewById(R.id.btnFinish);
        assertEquals(View.GONE, done.getVisibility());
        assertTrue(lock.pressFinger("left thumb"));
        StandinSession.waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(finger.getString(R.string.ble_lock_add_common_finger_success),
                ((TextView) finger.findViewById(R.id.tv_add_finger_tips)).getText().toString());

        assertEquals("left thumb", lock.user(1).get("fp1"));
        assertEquals(BleDoorNameHelper.getDefaultFingerName(0),
                state.doorUserBinds.get(HomeState.doorUserBindId(device.getExtAddr(), 1)).getString("fp1"));
        // the app acknowledged each of the lock's four reports
        StandinSession.waitFor(() -> reportAcks() == 4);
        assertEquals(4, reportAcks());
    }

    private int reportAcks() {
        int acks = 0;
        for (JSONObject frame : lock.received) {
            acks += frame.optInt("cmd") == BleLock.CMD_FINGER_REPORT ? 1 : 0;
        }
        return acks;
    }
}
