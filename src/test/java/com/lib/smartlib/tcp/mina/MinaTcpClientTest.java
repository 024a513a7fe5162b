/*
 * Drives MinaTcpClientImpl directly against a loopback Mina acceptor that uses the same codec,
 * with host and port passed in through system properties. The server handler queues every frame in
 * serverGot and replies to command 4 with a status frame. The client's callback queues every frame
 * it receives in clientGot. setAuthCode comes before connect, because the first frame the server
 * sees carries that code and sequence. The tests cover a full exchange, a stopped TcpSession, a
 * disconnect right after connect, and reconnection once a refused port starts listening.
 */
package com.lib.smartlib.tcp.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lib.smartlib.tcp.callback.TcpCallback;
import com.lib.smartlib.tcp.model.MessageType;
import com.lib.smartlib.tcp.model.TcpMessage;
import com.lib.smartlib.tcp.utils.ByteUtils;
import com.lib.smartlib.tcp.utils.MessageBuilder;
import com.lib.smartlib.tcp.utils.StatusParser;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The socket client of the music SDK against a local Mina server speaking the same frames.
 */
@RunWith(RobolectricTestRunner.class)
public class MinaTcpClientTest {
    private NioSocketAcceptor acceptor;
    private final BlockingQueue<TcpMessage> serverGot = new LinkedBlockingQueue<>();
    private final BlockingQueue<TcpMessage> clientGot = new LinkedBlockingQueue<>();
    /**
     * Set on the Mina I/O thread from each received frame and read by the test thread to push
     * frames to the client.
     */
    private volatile IoSession serverSession;
    private MinaTcpClientImpl client;

    @Before
    public void setUp() throws Exception {
        acceptor = new NioSocketAcceptor();
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MinaCodecFactory()));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) {
                serverSession = session;
                TcpMessage msg = (TcpMessage) message;
                serverGot.add(msg);
                if (msg.command() == 4) {
                    // auth accepted
                    session.write(MessageBuilder.build(0x8001, msg.sequence(), MessageType.APP_MSG, StatusParser.build(4, 50000)));
                }
            }
        });
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        System.setProperty("smartlib.tcp.host", "127.0.0.1");
        System.setProperty("smartlib.tcp.port", String.valueOf(acceptor.getLocalAddress().getPort()));
        client = new MinaTcpClientImpl();
        // Only onMessage matters here; connect and disconnect events are ignored.
        client.setCallback(new TcpCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onMessage(TcpMessage message) {
                clientGot.add(message);
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    @After
    public void tearDown() {
        client.disconnect();
        acceptor.dispose(true);
        System.clearProperty("smartlib.tcp.host");
        System.clearProperty("smartlib.tcp.port");
    }

    @Test
    public void connectsAuthenticatesAndExchangesMessages() throws Exception {
        client.setAuthCode("token-md5", 42L);
        client.connect();

        TcpMessage auth = serverGot.poll(10, TimeUnit.SECONDS);
        assertNotNull("no auth frame", auth);
        assertEquals(4, (int) auth.command());
        assertEquals(42L, auth.sequence());
        // The auth content is hex-encoded JSON whose code field is the string given to
        // setAuthCode.
        assertEquals("token-md5", new JSONObject(ByteUtils.hexStringToStr(auth.content())).getString("code"));
        // By the time the server has the auth frame, the client reports state 103 and isConnected
        // true.
        assertEquals(103, client.getState());
        assertTrue(client.isConnected());

        TcpMessage status = clientGot.poll(10, TimeUnit.SECONDS);
        assertNotNull(status);
        assertEquals(0x8001, (int) status.command());

        // A TcpSession bound to sequence 42 sends through the client; its command and payload
        // reach the server unchanged.
        new TcpSession(client, 42L).sendData(7, "{\"play\":1}");
        TcpMessage sent = serverGot.poll(10, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertEquals(7, (int) sent.command());
        assertEquals("{\"play\":1}", ByteUtils.hexStringToStr(sent.content()));

        serverSession.write(MessageBuilder.build(0x1001, 42L, MessageType.APP_MSG, ByteUtils.strToHexString("hello")));
        TcpMessage pushed = clientGot.poll(10, TimeUnit.SECONDS);
        assertNotNull(pushed);
        assertEquals("hello", ByteUtils.hexStringToStr(pushed.content()));
    }

    @Test
    public void aStoppedSessionSendsNothingAndDisconnectEndsTheLink() throws Exception {
        client.setAuthCode("t", 1L);
        client.connect();
        assertNotNull(serverGot.poll(10, TimeUnit.SECONDS));

        TcpSession session = new TcpSession(client, 1L);
        session.stop();
        session.sendData(7, "{}");
        // A null after 500 ms means no frame from the stopped session reached the server.
        assertEquals(null, serverGot.poll(500, TimeUnit.MILLISECONDS));

        client.disconnect();
        // After disconnect the state reads 101 and isConnected is false.
        assertEquals(101, client.getState());
        assertFalse(client.isConnected());
    }

    @Test
    public void aStopRightAfterTheStartLeavesNoConnection() throws Exception {
        client.setAuthCode("t", 3L);
        client.connect();
        client.disconnect();

        // longer than the 3 second retry after a failed connect
        Thread.sleep(4500);
        // The wait outlasts any retry scheduled by the connect, so a client that came back up
        // would show here.
        assertEquals(101, client.getState());
        assertFalse(client.isConnected());
    }

    @Test
    public void aRefusedConnectionIsRetriedUntilTheServerIsUp() throws Exception {
        int port = acceptor.getLocalAddress().getPort();
        // The handler is kept so that the new acceptor below queues into the same serverGot.
        IoHandlerAdapter handler = (IoHandlerAdapter) acceptor.getHandler();
        acceptor.dispose(true);
        client.setAuthCode("t", 5L);
        client.connect();
        // Nothing listens on the port now, so the client must still be unconnected after half a
        // second.
        Thread.sleep(500);
        assertFalse(client.isConnected());

        acceptor = new NioSocketAcceptor();
        // setReuseAddress lets the new acceptor bind the port that was just released, which the
        // old socket might otherwise still hold.
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MinaCodecFactory()));
        acceptor.setHandler(handler);
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));

        // Fifteen seconds leaves room for several retry waits before the client reaches the new
        // server and sends its auth frame with sequence 5.
        TcpMessage auth = serverGot.poll(15, TimeUnit.SECONDS);
        assertNotNull("the client did not come back", auth);
        assertEquals(5L, auth.sequence());
    }
}
