package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import standin.homeserver.HomeState;

/**
 * A member's first password: typed on the add-password screen, stored on the lock (cmd 10, pwd1),
 * recorded on the server (cmd 244) and shown on the result screen.
 */
public class BleLockPasswordTest extends BleLockScreens {
    @Test
    public void addPassword() throws Exception {
        AddPasswordActivity add = openAddPassword();
        type(add, "582046");
        Intent result = next(add, AddPasswordResultActivity.class);
        assertEquals("582046", result.getStringExtra("ble_pwd"));
        assertEquals("582046", lock.user(1).get("pwd1"));
        assertEquals(BleDoorNameHelper.getDefaultPwdName(0),
                state.doorUserBinds.get(HomeState.doorUserBindId(device.getExtAddr(), 1)).getString("pwd1"));
    }
}
