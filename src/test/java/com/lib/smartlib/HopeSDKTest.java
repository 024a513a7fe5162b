/*
 * Runs the SDK end to end. A loopback HttpServer answers every login with token tok-9 and member
 * id 77, and a Mina acceptor with the SDK's own codec acts as the socket server, queuing each
 * frame and answering command 4 with a status frame. MinaTcpService is created through Robolectric
 * and registered as the bound service for its component, so the SDK's bind request reaches it. The
 * test logs in, expects the socket's first frame to carry the member id as its sequence and the
 * MD5 of the token, then sends a command through tcpSend and pushes one in for the registered
 * MsgCallback.
 */
package com.lib.smartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lib.smartlib.callback.ILoginCallback;
import com.lib.smartlib.callback.MsgCallback;
import com.lib.smartlib.http.HttpClientManager2;
import com.lib.smartlib.tcp.MinaTcpService;
import com.lib.smartlib.tcp.mina.MinaCodecFactory;
import com.lib.smartlib.tcp.model.MessageType;
import com.lib.smartlib.tcp.model.TcpMessage;
import com.lib.smartlib.tcp.utils.ByteUtils;
import com.lib.smartlib.tcp.utils.MessageBuilder;
import com.lib.smartlib.tcp.utils.StatusParser;
import com.lib.smartlib.util.Md5Util;
import com.sun.net.httpserver.HttpServer;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The music SDK as a whole: an HTTP login opens the socket (the Kotlin service and client), which
 * authenticates with the token, then messages go both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class HopeSDKTest {
    private HttpServer http;
    private NioSocketAcceptor acceptor;
    /**
     * Captured from a frame the server receives, then used to push a frame to the client; volatile
     * because Mina's I/O thread writes it and the test thread reads it.
     */
    private volatile IoSession serverSession;
    private final BlockingQueue<TcpMessage> serverGot = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> appGot = new LinkedBlockingQueue<>();
    private ServiceController<MinaTcpService> service;

    @Before
    public void setUp() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/smartApi/member/login", exchange -> {
            // The body is read and dropped; every login gets the same success answer.
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = "{\"code\":100000,\"object\":{\"tokenId\":\"tok-9\",\"memberId\":77}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        http.start();
        System.setProperty(HttpClientManager2.SERVER_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());

        acceptor = new NioSocketAcceptor();
        // Uses the same codec factory as the client, so frames are decoded into TcpMessage objects
        // before the handler sees them.
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MinaCodecFactory()));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                serverSession = session;
                TcpMessage msg = (TcpMessage) message;
                serverGot.add(msg);
                if (msg.command() == 4) {
                    session.write(MessageBuilder.build(0x8001, msg.sequence(), MessageType.APP_MSG, StatusParser.build(4, 50000)));
                }
            }
        });
        // Port 0 picks a free port; its number reaches the SDK through the tcp host and port
        // properties.
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        System.setProperty("smartlib.tcp.host", "127.0.0.1");
        System.setProperty("smartlib.tcp.port", String.valueOf(acceptor.getLocalAddress().getPort()));

        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MinaTcpService.class).create();
        // Maps bindService calls for this component to the binder of the created service, so
        // Robolectric has a binder to hand back.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MinaTcpService.class),
                service.get().onBind(new Intent(app, MinaTcpService.class)));
    }

    @After
    public void tearDown() {
        HopeLoginBusiness.getInstance().logout(new ILoginCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
        service.destroy();
        acceptor.dispose(true);
        http.stop(0);
        System.clearProperty(HttpClientManager2.SERVER_PROPERTY);
        System.clearProperty("smartlib.tcp.host");
        System.clearProperty("smartlib.tcp.port");
    }

    @Test
    public void aLoginOpensTheSocketAndMessagesFlowBothWays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HopeSDK.init(app, "cid-1", "key-1", "secret-1");
        // Runs any work HopeSDK.init posted to the main looper before the callback is added and
        // the login starts.
        shadowOf(Looper.getMainLooper()).idle();
        MsgCallback callback = new MsgCallback() {
            @Override
            public void onMessage(int cmd, String jsonData) {
                appGot.add(cmd + ":" + jsonData);
            }
        };
        HopeSDK.getInstance().addMsgCallback(callback);

        final BlockingQueue<String> login = new LinkedBlockingQueue<>();
        HopeLoginBusiness.getInstance().login("alice", "pw", new ILoginCallback() {
            @Override
            public void onSuccess(String response) {
                login.add("ok");
            }

            @Override
            public void onFailure(String error) {
                login.add("fail " + error);
            }
        });
        assertEquals("ok", login.poll(10, TimeUnit.SECONDS));

        TcpMessage auth = serverGot.poll(10, TimeUnit.SECONDS);
        assertNotNull("the socket did not authenticate", auth);
        // The auth frame's sequence is the memberId 77 from the login answer, and its code is the
        // MD5 of the raw token tok-9, not of its Base64 form.
        assertEquals(77L, auth.sequence());
        assertEquals(Md5Util.md5("tok-9"), new JSONObject(ByteUtils.hexStringToStr(auth.content())).getString("code"));

        HopeSDK.getInstance().tcpSend(12, "{\"vol\":5}");
        // The next frame after auth is expected to be this one; the status frame the server sends
        // back goes to the client, not into serverGot.
        TcpMessage sent = serverGot.poll(10, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals(12, (int) sent.command());
        assertEquals("{\"vol\":5}", ByteUtils.hexStringToStr(sent.content()));

        // Writes through the session of the last frame received, which is the one the client
        // opened.
        serverSession.write(MessageBuilder.build(0x1001, 77L, MessageType.APP_MSG, ByteUtils.strToHexString("{\"song\":\"a\"}")));
        String got = null;
        // Polls in 100 ms steps for up to ten seconds and skips messages with other commands;
        // String.valueOf(0x1001) is "4097", so the match is on the decimal command followed by a
        // colon and the data.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            got = appGot.poll(100, TimeUnit.MILLISECONDS);
            if (got != null && got.startsWith(String.valueOf(0x1001))) {
                break;
            }
        }
        // If no match came in time, got holds the last message polled, or null, and this assertion
        // fails.
        assertEquals(0x1001 + ":{\"song\":\"a\"}", got);
        HopeSDK.getInstance().removeMsgCallback(callback);
        assertTrue(HopeLoginBusiness.getInstance().isLogin());
    }
}
