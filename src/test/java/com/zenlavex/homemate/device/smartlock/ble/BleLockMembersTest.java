package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.uart.UARTManager;

import org.json.JSONObject;
import org.junit.Test;

import standin.homeserver.HomeState;

/**
 * From the lock's member list the app connects to the lock, makes a user on the lock (cmd 8, the
 * lock's next free user) for a family member, records it on the server (cmd 242) and shows it.
 */
public class BleLockMembersTest extends BleLockScreens {
    @Test
    public void addMemberFromTheMemberList() throws Exception {
        BleAddMemberActivity add = openAddMember();
        assertTrue(UARTManager.getInstance().isConnected(LOCK_MAC));
        addFirstFamilyMember(add);
        Intent set = next(add, BleLockMemberSetActivity.class);

        // the lock's next free user, 2, recorded on the server for the signed-in user
        assertEquals(2, lock.users.size());
        assertEquals(2, set.getIntExtra("authorizedId", 0));
        JSONObject bind = state.doorUserBinds.get(HomeState.doorUserBindId(device.getExtAddr(), 2));
        assertNotNull(bind);
        assertEquals(state.userId, bind.getString("userId"));

        BleLockMemberSetActivity member = open(BleLockMemberSetActivity.class, set);
        TextView name = member.findViewById(R.id.nameView).findViewById(R.id.rightText);
        assertEquals(bind.getString("name"), name.getText().toString());
    }
}
