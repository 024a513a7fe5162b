/*
 * Sets up a lock with two members before sign-in: Dad in slot 1 and Mum in slot 2, each with a
 * password both in the lock's user map and as a door-user bind on the server. The test deletes Dad
 * from his member screen and checks the lock, the server and the member list.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.smartlock.LockMemberListActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.homeserver.HomeState;

/**
 * Deleting a member from the member screen: the server takes the user off (cmd 243), then the lock
 * (cmd 9), and the member list shows the one left. Dad and Mum each have a password.
 */
public class BleLockDeleteMemberTest extends BleLockScreens {
    @Override
    protected void beforeSignIn() throws Exception {
        // Each bind carries the lock's extAddr, which ties it to this lock.
        String extAddr = state.devices.get(LOCK_ID).getString("extAddr");
        lock.users.get(1).put("pwd1", "582046");
        state.editDoorUserBind(new JSONObject().put("extAddr", extAddr).put("authorizedId", 1).put("pwd1", "Code"));
        Map<String, String> mum = new LinkedHashMap<>();
        mum.put("pwd1", "691357");
        lock.users.put(2, mum);
        // Mum has no bind yet, so one is added before her password is set by the edit. Dad's bind
        // is only edited.
        state.addDoorUserBind(new JSONObject().put("extAddr", extAddr).put("authorizedId", 2).put("userId", "").put("name", "Mum"));
        state.editDoorUserBind(new JSONObject().put("extAddr", extAddr).put("authorizedId", 2).put("pwd1", "Code"));
    }

    @Test
    public void deleteAMember() throws Exception {
        BleLockMemberSetActivity dad = openDad();
        dad.findViewById(R.id.btn_delete_member).performClick();
        assertTrue(shownDialogText().contains(dad.getString(R.string.dialog_content_ble_detele_user)));
        clickDialogButton(dad.getString(R.string.delete));
        LockMemberListActivity members = open(LockMemberListActivity.class, next(dad, LockMemberListActivity.class));

        // Only slot 1 is gone. Slot 2 and a list of one show the delete touched Dad alone.
        assertNull(lock.user(1));
        assertNotNull(lock.user(2));
        assertNull(state.doorUserBinds.get(HomeState.doorUserBindId(device.getExtAddr(), 1)));
        ListView list = members.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
    }
}
