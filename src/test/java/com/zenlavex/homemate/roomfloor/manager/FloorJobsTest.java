package com.zenlavex.homemate.roomfloor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.homeserver.HomeState;

/**
 * The room manager as the family's details screen opens it, signed in to the stand-in home
 * server: "add floor" adds the family's second floor (cmd 7) on the server and locally, and its
 * delete button (an empty floor goes without asking) deletes it again (cmd 12), the family's last
 * floor leaving the list empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class FloorJobsTest {
    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        session = StandinSession.signedIn(RuntimeEnvironment.getApplication());
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** The floor list's row that shows the floor's name (each row is scrolled to in turn); null for none. */
    private static View floorRow(RoomManagerActivity screen, String floorName) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.floors_rv);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.getLayoutManager().scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && StandinSession.findText(row.findViewById(R.id.floor_name_tv), floorName) != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void floorIsAddedAndDeleted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomManagerActivity.class);
        intent.putExtra("family_id_key", state.familyId);
        RoomManagerActivity screen = Robolectric.buildActivity(RoomManagerActivity.class, intent).setup().get();
        screen.findViewById(R.id.add_floor_tv).performClick();
        StandinSession.waitFor(() -> state.floors.size() == 1);
        JSONObject added = state.floors.values().iterator().next();
        String floorId = added.getString("floorId");
        StandinSession.waitFor(() -> FloorDao.getInstance().selFloor(floorId) != null);
        Floor stored = FloorDao.getInstance().selFloor(floorId);
        assertNotNull(stored);
        assertEquals(added.getString("floorName"), stored.getFloorName());

        // the new floor's row shows its name; its delete button deletes it
        StandinSession.waitFor(() -> floorRow(screen, stored.getFloorName()) != null);
        View row = floorRow(screen, stored.getFloorName());
        assertNotNull(row);
        // the first floor was deleted on another phone meanwhile, so this one is the family's last
        FloorDao.getInstance().delFloorByFloorId(state.floorId);
        row.findViewById(R.id.delete_tv).performClick();
        StandinSession.waitFor(() -> FloorDao.getInstance().selFloor(floorId) == null);
        assertEquals(0, state.floors.size());
        assertNull(FloorDao.getInstance().selFloor(floorId));
        // the emptied list no longer shows the deleted floor
        StandinSession.waitFor(() -> floorRow(screen, stored.getFloorName()) == null);
        assertNull(floorRow(screen, stored.getFloorName()));
    }
}
