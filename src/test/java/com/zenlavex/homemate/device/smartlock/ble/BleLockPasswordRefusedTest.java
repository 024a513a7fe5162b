package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenlavex.homemate.R;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.homeserver.HomeState;

/**
 * A password another member of the lock has already: the lock refuses it (0x25), the screen says
 * so, and neither the lock nor the server takes it.
 */
public class BleLockPasswordRefusedTest extends BleLockScreens {
    @Test
    public void aPasswordAnotherMemberHasIsRefused() throws Exception {
        Map<String, String> mum = new LinkedHashMap<>();
        mum.put("pwd1", "582046");
        lock.users.put(3, mum);
        AddPasswordActivity add = openAddPassword();
        type(add, "582046");
        assertTrue(shownDialogText().contains(add.getString(R.string.dialog_content_ble_pwd_exist)));
        assertEquals(null, lock.user(1).get("pwd1"));
        assertEquals("", state.doorUserBinds.get(HomeState.doorUserBindId(device.getExtAddr(), 1)).optString("pwd1"));
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
