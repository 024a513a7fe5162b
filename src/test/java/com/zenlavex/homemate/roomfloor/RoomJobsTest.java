/*
 * Signs in through StandinSession.signedIn, then runs AddRoom, ModifyRoom and DeleteRoom in turn
 * on one room. Each step is awaited through its callback before the next starts, because the later
 * two need the room id that the add returned. After each answer the test reads RoomDao to confirm
 * that the local table followed the server.
 */
package com.zenlavex.homemate.roomfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.model.AddRoom;
import com.zenlavex.homemate.model.DeleteRoom;
import com.zenlavex.homemate.model.ModifyRoom;
import com.zenlavex.homemate.user.StandinSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeState;

/**
 * A room added, renamed and deleted through the requests that the room screens send, signed in to
 * the stand-in home server: each answer reaches the local room table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RoomJobsTest {
    private StandinSession session;
    private HomeState state;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // signedIn returns a session that has already logged in, so requests can go out at once;
        // state is the server's data for that session.
        session = StandinSession.signedIn(context);
        state = session.server.getState();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void roomIsAddedRenamedAndDeleted() throws Exception {
        final AtomicReference<Room> added = new AtomicReference<>();
        // -99 is only the starting value; the wait ends as soon as the callback sets any result.
        final AtomicInteger addResult = new AtomicInteger(-99);
        Room room = new Room();
        room.setRoomName("Study");
        room.setFloorId("floor1");
        room.setImgUrl("img://study");
        new AddRoom(context) {
            @Override
            public void onAddRoomResult(Room r, int result) {
                added.set(r);
                addResult.set(result);
            }
        }.addRoom(room);
        StandinSession.waitFor(() -> addResult.get() != -99);
        assertEquals(0, addResult.get());
        // The room built locally had no id; the id is taken from the room that the add callback
        // returned.
        String roomId = added.get().getRoomId();
        Room stored = RoomDao.getInstance().selRoomById(roomId);
        assertNotNull(stored);
        assertEquals("Study", stored.getRoomName());
        // the reply had no image: the one set locally is kept
        assertEquals("img://study", stored.getImgUrl());

        final AtomicInteger modifyResult = new AtomicInteger(-99);
        // The stored copy is renamed, so the request carries the roomId and floor that the row
        // already has.
        stored.setRoomName("Office");
        new ModifyRoom(context) {
            @Override
            public void onModifyRoomResult(long serial, int result) {
                modifyResult.set(result);
            }
        }.modifyRoom(stored);
        StandinSession.waitFor(() -> modifyResult.get() != -99);
        assertEquals(0, modifyResult.get());
        assertEquals("Office", RoomDao.getInstance().selRoomById(roomId).getRoomName());

        final AtomicInteger deleteResult = new AtomicInteger(-99);
        new DeleteRoom(context) {
            @Override
            public void onDeleteRoomResult(String id, int result) {
                deleteResult.set(result);
            }
        }.startDeleteRoom(state.userName, roomId);
        StandinSession.waitFor(() -> deleteResult.get() != -99);
        assertEquals(0, deleteResult.get());
        // After a result of 0 the row is gone from the local table.
        assertNull(RoomDao.getInstance().selRoomById(roomId));
    }
}
