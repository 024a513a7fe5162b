/*
 * Runs the client protocol path end to end against a HomeServer on loopback, with system
 * properties pointing the app's portal URL and its server and gateway ports at it. The steps share
 * state and run in order within one test. The host lookup sets the current server host, the socket
 * then connects, and the login uses the server state's user. Only after login does the device
 * control go out, and the server's property report then reaches the DeviceStatusManager listener
 * and the local status table. Each asynchronous step is awaited through its own callback, starting
 * from a sentinel value of -99 or null.
 */
package com.zenlavex.homemate.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.model.ObtainServerHost;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.homeserver.HomeServer;
import standin.homeserver.HomeState;

/**
 * The jobs of the protocol through the app's code against the stand-in home server on
 * 127.0.0.1: the host lookup, the connection, the login (key, login, tables), a device control
 * whose answer reaches its listener, and the property report the server then sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class ProtocolJobsTest {
    private HomeServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose free ports for both the socket server and HTTP;
        // getPortalUrl and getPort then report the ones chosen.
        server = new HomeServer().start(0).startHttp(0);
        // These properties direct the app's portal URL and its server and gateway ports to this
        // server for the duration of the test.
        System.setProperty("zenlavex.portal.url", server.getPortalUrl());
        System.setProperty("zenlavex.server.port", String.valueOf(server.getPort()));
        System.setProperty("zenlavex.gateway.port", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        // The properties are cleared and the connectors closed before the server stops, so later
        // tests in the same JVM neither read these ports nor keep a socket to a stopped server.
        System.clearProperty("zenlavex.portal.url");
        System.clearProperty("zenlavex.server.port");
        System.clearProperty("zenlavex.gateway.port");
        MinaSocket.disConnectConnectors();
        server.stop();
    }

    /**
     * StandinSession.waitFor can return without the condition being met; the assert then fails
     * with the step's name instead of at a later, unrelated check.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        StandinSession.waitFor(done);
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void hostLookupConnectLoginControlAndReport() throws Exception {
        HomeState state = server.getState();
        // host lookup (HTTP getHost of the portal)
        final AtomicReference<String> host = new AtomicReference<>();
        new ObtainServerHost() {
            @Override
            public void onServerHost(String userName, String ip, int errorCode) {
                host.set(errorCode + ":" + ip);
            }
        }.obtain(context, state.userName, 0, null, null, null, false);
        waitFor("host lookup", () -> host.get() != null);
        // The lookup reports errorCode 0 and the loopback host, and HostManager keeps that host as
        // the current server host.
        assertEquals("0:127.0.0.1", host.get());
        assertEquals("127.0.0.1", HostManager.getCurrentServerHost());

        // connect
        MinaSocket.initSocket();
        // connectServer returns 0 when the connection is made, and this is checked together with
        // isServerConnected.
        assertEquals(0, MinaSocket.connectServer("127.0.0.1"));
        assertTrue(MinaSocket.isServerConnected());

        // login: key (cmd 0), login (cmd 2), families, tables
        final AtomicInteger loginResult = new AtomicInteger(-99);
        Login login = Login.getInstance(context);
        login.addOnLoginListener(new OnLoginListener() {
            @Override
            public void onLoginFinish(int result) {
                loginResult.set(result);
            }
        });
        LoginParam param = new LoginParam();
        param.userName = state.userName;
        param.md5Password = "e14fcd72fc01736928c70c08a0328de5"; // MD5 of 123456
        login.login(param);
        waitFor("login", () -> loginResult.get() != -99);
        assertEquals(0, loginResult.get());
        boolean sawKey = false;
        boolean sawLogin = false;
        // getReceived lists every JSON request the server took in; the login must have sent both
        // cmd 0 and cmd 2, in any order.
        for (JSONObject request : server.getReceived()) {
            sawKey |= request.optInt("cmd") == 0;
            sawLogin |= request.optInt("cmd") == 2;
        }
        assertTrue(sawKey && sawLogin);

        // control: the answer reaches the listener, the report reaches the status listeners
        final AtomicReference<DeviceStatus> reported = new AtomicReference<>();
        DeviceStatusManager.getInstance(context).addListener(new com.zenlavex.homemate.event.listener.DeviceStatusListener() {
            @Override
            public void onDeviceStatusChanged(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
                reported.set(deviceStatus);
            }
        });
        final AtomicInteger controlResult = new AtomicInteger(-99);
        // After on(), the server's stored value1 for this device is 0, and that same 0 must appear
        // in the report and in DeviceStatusDao.
        String deviceId = "standindevice00000000000000light";
        new ControlDevice(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                controlResult.set(result);
            }
        }.on(state.gatewayUid, deviceId);
        waitFor("control answer", () -> controlResult.get() != -99);
        assertEquals(0, controlResult.get());
        // The server's own state is checked first; the property report may arrive later, so it is
        // awaited separately.
        assertEquals(0, state.statuses.get(deviceId).getInt("value1"));
        waitFor("property report", () -> reported.get() != null);
        assertEquals(0, reported.get().getValue1());
        assertEquals(0, com.zenlavex.homemate.dao.DeviceStatusDao.getInstance().selDeviceStatus(deviceId).getValue1());
    }
}
