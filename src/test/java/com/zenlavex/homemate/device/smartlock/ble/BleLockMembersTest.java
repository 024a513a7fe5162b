package com.zenlavex.homemate.device.smartlock.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.smartlock.LockMemberListActivity;
import com.zenlavex.homemate.uart.UARTManager;
import com.zenlavex.homemate.user.StandinSession;
import com.zenlavex.homemate.view.custom.NavigationBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * From the lock's member list the app connects to the lock, makes a user on the lock (cmd 8, the
 * lock's next free user) for a family member, records it on the server (cmd 242) and shows it.
 */
public class BleLockMembersTest extends BleLockScreens {
    @Test
    public void addMemberFromTheMemberList() throws Exception {
        LockMemberListActivity members = open(LockMemberListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockMemberListActivity.class).putExtra("device", device));
        ((NavigationBar) members.findViewById(R.id.navigationBar)).getRightImageView().performClick();
        CommonBleConnectActivity connect = open(CommonBleConnectActivity.class, next(members, CommonBleConnectActivity.class));
        BleAddMemberActivity add = open(BleAddMemberActivity.class, next(connect, BleAddMemberActivity.class));
        assertTrue(UARTManager.getInstance().isConnected(LOCK_MAC));

        // the family's members; the signed-in user is first
        ListView list = add.findViewById(R.id.listView);
        StandinSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0) != null);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_add_family_user).performClick();
        Intent set = next(add, BleLockMemberSetActivity.class);

        // the lock's next free user, 2, recorded on the server for the signed-in user
        assertEquals(2, lock.users.size());
        assertEquals(2, set.getIntExtra("authorizedId", 0));
        JSONObject bind = state.doorUserBinds.get("standinbind" + device.getExtAddr() + 2);
        assertNotNull(bind);
        assertEquals(state.userId, bind.getString("userId"));

        BleLockMemberSetActivity member = open(BleLockMemberSetActivity.class, set);
        TextView name = member.findViewById(R.id.nameView).findViewById(R.id.rightText);
        assertEquals(bind.getString("name"), name.getText().toString());
    }
}
