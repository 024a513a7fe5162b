package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

import standin.blelock.BleLock;

/**
 * A lock whose users are all taken: it refuses a new user (cmd 8), the add-member screen says why,
 * stays, and the server gets no user.
 */
public class BleLockFullTest extends BleLockScreens {
    @Test
    public void aFullLockTakesNoNewMember() throws Exception {
        for (int user = 2; user <= 10; user++) {
            lock.users.put(user, new LinkedHashMap<>());
        }
        BleAddMemberActivity add = openAddMember();
        addFirstFamilyMember(add);
        String refused = ErrorMessage.getError(add, FailType.BLE, BleLock.FULL);
        StandinSession.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(10, lock.users.size());
        assertEquals(1, state.doorUserBinds.size());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
