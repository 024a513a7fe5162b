/*
 * Runs RemoteBindAction against the home server that StandinSession starts. setUp puts one panel
 * device in a room and signs in as the family. The test then seeds the server with a binding on
 * key 136 and sends one bind for two keys. The anonymous subclass adds each callback to a shared
 * list in the order it arrives, and the test waits for "finish" before it asserts. Result 0 on
 * both the add and the modify callbacks, finish coming last, and isAllActionSuccess being true
 * show that both halves of the single bind call succeeded.
 */
package com.zenlavex.homemate.model.bind.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.homeserver.HomeState;

/**
 * A panel's key binds against the stand-in home server: one bind adds a key's binding and changes
 * another's; each half is reported once its gateway report comes, and the bind finishes with both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class RemoteBindActionTest {
    private static final String MIXPAD_ID = "standindevice0000000000000mixpad";
    private static final String SCENE_NO = "standinscene00000000000000000001";
    private static final String BOUND_ID = "standinremotebind000000000000001";

    private StandinSession session;
    private HomeState state;

    @Before
    public void setUp() throws Exception {
        // The session is created first because the server state belongs to its server; the device
        // is added before signInAsFamily so it is on the server when the session signs in.
        session = new StandinSession(RuntimeEnvironment.getApplication());
        state = session.server.getState();
        state.addDeviceInRoom("Hall", MIXPAD_ID, "MixPad", DeviceType.MIXPAD, "standin-mixpad-model", 0, 0, 0, 0);
        session.signInAsFamily();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void anAddAndAChangeAreBothReported() throws Exception {
        // The device table fills after sign-in, so the panel row is awaited before its uid is
        // read; otherwise getDevice could return null here.
        StandinSession.waitFor(() -> DeviceDao.getInstance().getDevice(MIXPAD_ID) != null);
        String uid = DeviceDao.getInstance().getDevice(MIXPAD_ID).getUid();
        // Puts a binding under BOUND_ID on key 136 on the server, so the second bind below names
        // an id the server already holds.
        state.remoteBinds.put(BOUND_ID, new JSONObject().put("remoteBindId", BOUND_ID).put("uid", uid)
                .put("deviceId", MIXPAD_ID).put("keyNo", 136).put("bindedDeviceId", SCENE_NO).put("order", "scene control"));
        final List<String> reported = new ArrayList<>();
        // A one-element array lets the anonymous class store a value that the test reads
        // afterwards, since captured locals must be effectively final.
        final boolean[] allSuccess = new boolean[1];
        RemoteBindAction action = new RemoteBindAction(RuntimeEnvironment.getApplication()) {
            @Override
            public void onAddBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                reported.add("add " + result);
            }

            @Override
            public void onModifyBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                reported.add("modify " + result);
            }

            @Override
            protected void onFinish() {
                // Read at the moment the action reports it is done, before super.onFinish runs.
                allSuccess[0] = isAllActionSuccess();
                reported.add("finish");
                super.onFinish();
            }
        };
        // The bind with a null id on key 135 is the add, and the one with BOUND_ID on key 136 is
        // the change; both go out in this one call.
        action.bind(uid, bind(null, 135), bind(BOUND_ID, 136));
        StandinSession.waitFor(() -> reported.contains("finish"));

        assertTrue(reported.toString(), reported.contains("add 0"));
        assertTrue(reported.toString(), reported.contains("modify 0"));
        // Finish must be the last report, after both halves have been reported.
        assertEquals("finish", reported.get(reported.size() - 1));
        assertTrue(allSuccess[0]);
    }

    /**
     * Every bind built here is on the panel and targets the same scene with the same command; only
     * the id and the key number differ.
     */
    private static RemoteBind bind(String remoteBindId, int keyNo) {
        RemoteBind bind = new RemoteBind();
        bind.setRemoteBindId(remoteBindId);
        bind.setDeviceId(MIXPAD_ID);
        bind.setKeyNo(keyNo);
        bind.setBindedDeviceId(SCENE_NO);
        bind.setCommand("scene control");
        return bind;
    }
}
