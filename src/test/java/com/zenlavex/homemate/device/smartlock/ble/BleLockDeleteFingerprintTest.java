package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.R;

import org.json.JSONObject;
import org.junit.Test;

import standin.homeserver.HomeState;

/**
 * Deleting a member's fingerprint from its slot on the member screen: the server marks it gone
 * (cmd 244), the lock erases it (cmd 11, then its report 164) and the member screen opens again.
 * Dad keeps his password, so the finger is not his last way in.
 */
public class BleLockDeleteFingerprintTest extends BleLockScreens {
    @Override
    protected void beforeSignIn() throws Exception {
        lock.users.get(1).put("fp1", "left thumb");
        lock.users.get(1).put("pwd1", "582046");
        state.editDoorUserBind(new JSONObject().put("extAddr", state.devices.get(LOCK_ID).getString("extAddr"))
                .put("authorizedId", 1).put("fp1", "Thumb").put("pwd1", "Code"));
    }

    @Test
    public void deleteAFingerprint() throws Exception {
        BleLockMemberSetActivity dad = openDad();
        tap(dad.findViewById(R.id.recycler_finger), 0);
        BleLockMemberNameActivity finger = open(BleLockMemberNameActivity.class, next(dad, BleLockMemberNameActivity.class));
        finger.findViewById(R.id.saveButton).performClick();
        assertTrue(shownDialogText().contains(finger.getString(R.string.dialog_content_ble_delete_finger)));
        clickDialogButton(finger.getString(R.string.delete));
        next(finger, BleLockMemberSetActivity.class);

        assertFalse(lock.user(1).containsKey("fp1"));
        assertEquals("582046", lock.user(1).get("pwd1"));
        JSONObject bind = state.doorUserBinds.get(HomeState.doorUserBindId(device.getExtAddr(), 1));
        assertEquals("", bind.getString("fp1"));
        assertEquals("Code", bind.getString("pwd1"));
    }
}
