package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.homeserver.HomeState;

/**
 * A finger another member of the lock has already: the lock refuses it (report 0x25), the app
 * tells the lock to stop waiting for a finger (cmd 12) and says so, and neither the lock nor the
 * server takes it.
 */
public class BleLockFingerRefusedTest extends BleLockScreens {
    @Test
    public void aFingerAnotherMemberHasIsRefused() throws Exception {
        Map<String, String> mum = new LinkedHashMap<>();
        mum.put("fp1", "left thumb");
        lock.users.put(3, mum);
        AddFingerActivity finger = openAddFinger();
        assertTrue(lock.pressFinger("left thumb"));
        assertTrue(shownDialogText().contains(finger.getString(R.string.dialog_content_ble_lock_finger_exist)));
        StandinSession.waitFor(() -> !lock.isEnrolling());
        assertFalse(lock.isEnrolling());
        assertNull(lock.user(1).get("fp1"));
        assertEquals("", state.doorUserBinds.get(HomeState.doorUserBindId(device.getExtAddr(), 1)).optString("fp1"));
    }
}
