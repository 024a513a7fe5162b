package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.R;

import org.json.JSONObject;
import org.junit.Test;

import standin.homeserver.HomeState;

/**
 * The lock's only member with a way in (Dad, with a password) cannot be deleted: the member
 * screen warns, and neither the lock nor the server is asked.
 */
public class BleLockLastMemberTest extends BleLockScreens {
    @Override
    protected void beforeSignIn() throws Exception {
        lock.users.get(1).put("pwd1", "582046");
        state.editDoorUserBind(new JSONObject().put("extAddr", state.devices.get(LOCK_ID).getString("extAddr"))
                .put("authorizedId", 1).put("pwd1", "Code"));
    }

    @Test
    public void theLastMemberStays() throws Exception {
        BleLockMemberSetActivity dad = openDad();
        dad.findViewById(R.id.btn_delete_member).performClick();
        assertTrue(shownDialogText().contains(dad.getString(R.string.dialog_content_ble_no_valid_user)));
        assertNotNull(lock.user(1));
        assertTrue(lock.received.isEmpty());
        assertTrue(state.doorUserBinds.containsKey(HomeState.doorUserBindId(device.getExtAddr(), 1)));
    }
}
