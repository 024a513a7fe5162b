package com.zenlavex.homemate.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.event.AddRoomsEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.socket.MinaSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.homeserver.HomeServer;
import standin.homeserver.HomeState;

/**
 * Scene rename, batch room add and IR key save through the app's requests against the stand-in
 * home server, after a real login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class SceneRoomIrJobsTest {
    private HomeServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new HomeServer().start(0);
        System.setProperty("zenlavex.server.port", String.valueOf(server.getPort()));
        System.setProperty("zenlavex.gateway.port", String.valueOf(server.getPort()));
        MinaSocket.initSocket();
        assertEquals(0, MinaSocket.connectServer("127.0.0.1"));
        final AtomicInteger loginResult = new AtomicInteger(-99);
        Login login = Login.getInstance(context);
        login.addOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginFinish(int result) {
                loginResult.set(result);
            }
        });
        LoginParam param = new LoginParam();
        param.userName = server.getState().userName;
        param.md5Password = "e10adc3949ba59abbe56e057f20f883e"; // MD5 of 123456
        login.login(param);
        waitFor("login", () -> loginResult.get() != -99);
        assertEquals(0, loginResult.get());
    }

    @After
    public void tearDown() {
        System.clearProperty("zenlavex.server.port");
        System.clearProperty("zenlavex.gateway.port");
        MinaSocket.disConnectConnectors();
        server.stop();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void renameSceneChangesTheServersSceneAndUnknownSceneFails() throws Exception {
        HomeState state = server.getState();
        final AtomicInteger result = new AtomicInteger(-99);
        String sceneNo = "standinscene00000000000000000001";
        new RenameScene(context) {
            @Override
            public void onRenameResult(String uid, int r) {
                result.set(r);
            }
        }.rename(context, sceneNo, "Evening", -1, null, 0);
        waitFor("rename", () -> result.get() != -99);
        assertEquals(0, result.get());
        assertEquals("Evening", state.scenes.get(sceneNo).getString("sceneName"));

        result.set(-99);
        new RenameScene(context) {
            @Override
            public void onRenameResult(String uid, int r) {
                result.set(r);
            }
        }.rename(context, "nosuchscene", "X", -1, null, 0);
        waitFor("rename unknown", () -> result.get() != -99);
        assertEquals(HomeServer.STATUS_NOT_EXIST, result.get());
    }

    @Test
    public void addRoomsAddsEachRoomThenAnswersOnce() throws Exception {
        HomeState state = server.getState();
        int before = state.rooms.size();
        List<Room> rooms = new ArrayList<>();
        for (String name : Arrays.asList("Kitchen", "Study")) {
            Room room = new Room();
            room.setRoomName(name);
            room.setRoomType(2);
            rooms.add(room);
        }
        final AtomicReference<BaseEvent> event = new AtomicReference<>();
        final AtomicInteger calls = new AtomicInteger();
        new AddRoomsModel() {
            @Override
            public void onEvent(BaseEvent e) {
                calls.incrementAndGet();
                event.set(e);
            }
        }.addRooms(state.userName, state.floorId, rooms);
        waitFor("add rooms", () -> event.get() != null);
        assertTrue(event.get().isSuccess());
        List<Room> added = ((AddRoomsEvent) event.get()).getRooms();
        assertEquals(2, added.size());
        assertEquals("Study", added.get(1).getRoomName());
        assertEquals(state.floorId, added.get(1).getFloorId());
        assertEquals(before + 2, state.rooms.size());
        assertEquals(1, calls.get());
    }

    @Test
    public void irSaverRenamesEveryKeyAndStopsAtTheFirstError() throws Exception {
        HomeState state = server.getState();
        DeviceIr known = new DeviceIr();
        known.setDeviceIrId("standindeviceir0000000000000001");
        known.setKeyName("On/Off");
        DeviceIr unknown = new DeviceIr();
        unknown.setDeviceIrId("nosuchir");
        unknown.setKeyName("Mute");
        final AtomicInteger result = new AtomicInteger(-99);
        new DeviceIrSaver(context) {
            @Override
            public void onSaveResult(String uid, long serial, int errorCode) {
                result.set(errorCode);
            }
        }.save(state.userName, state.gatewayUid, Arrays.asList(known, unknown));
        waitFor("save ir", () -> result.get() != -99);
        assertEquals(HomeServer.STATUS_NOT_EXIST, result.get());
        assertEquals("On/Off", state.deviceIrs.get("standindeviceir0000000000000001").getString("keyName"));
    }
}
