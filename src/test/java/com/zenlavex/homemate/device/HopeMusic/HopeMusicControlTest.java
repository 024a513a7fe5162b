/*
 * Runs a single-connection TCP server on the loopback address, points HopeMusicHelper's static
 * host and port at it, and checks both directions of the speaker link. An acceptor thread queues
 * every line the app writes. reply writes newline-ended JSON back on the accepted socket, the
 * socket handler passes it to HopeJsonHandler, and awaitUiMessage drives the main looper until the
 * screen handler records a message. HopeJsonHandler is reached through getInstance, so setUp sets
 * its handler and device id again for each test; the third test sends through MusicContext to a
 * second server instead.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.nbhope.smarthomelib.app.api.impl.MusicAppServiceImpl;
import cn.nbhope.smarthomelib.app.enity.DevicePlayState;
import cn.nbhope.smarthomelib.app.type.HopeCommandType;

import com.zenlavex.homemate.device.HopeMusic.socket.HopeSocket;
import com.zenlavex.homemate.device.HopeMusic.util.HopeJsonHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A HOPE speaker command going out over the long connection to a server on this machine, and the
 * server's reply coming back through HopeJsonHandler to the screen's handler as the new play state.
 */
@RunWith(RobolectricTestRunner.class)
public class HopeMusicControlTest {

    private ServerSocket server;
    private Socket client;
    private HopeMusicHelper helper;
    /**
     * The acceptor thread adds lines here, and the blocking queue lets the test thread wait for
     * them with a timeout.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Filled by the screen handler on the main looper, which Robolectric runs on the test thread
     * whenever the looper is idled.
     */
    private final List<Message> uiMessages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port and backlog 1 allows one pending connection; the 10 s timeout
        // ends accept if the app never connects, and the ignored exception then ends the acceptor.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        // These are static fields, so the values stay set after this test instance.
        HopeMusicHelper.serverHost = "127.0.0.1";
        HopeMusicHelper.socketPort = server.getLocalPort();
        Thread acceptor = new Thread(() -> {
            try {
                // client is assigned on the acceptor thread and read by reply, which waits until
                // it is non-null.
                client = server.accept();
                BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    received.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();

        Handler ui = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the looper recycles the original once
                // handleMessage returns.
                uiMessages.add(Message.obtain(msg));
            }
        };
        HopeJsonHandler.getInstance().setHandler(ui);
        // "42" is the speaker the screen follows; a report for any other device id must not reach
        // the screen.
        HopeJsonHandler.getInstance().setmOwnDeviceId("42");

        // As MusicContext does on login: the socket's replies go to a handler that passes them on.
        Handler socketHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HopeSocket.MSG_SERVER_DATA) {
                    // Only MSG_SERVER_DATA carries a reply line in obj; other socket messages are
                    // ignored here.
                    HopeJsonHandler.getInstance().responseDevice((String) msg.obj);
                }
            }
        };
        helper = new HopeMusicHelper(RuntimeEnvironment.getApplication());
        // Starting the socket sends a Login with the token, which the first two tests read with
        // poll; the handler is set before any reply is written.
        helper.startSocket(RuntimeEnvironment.getApplication(), "token-1");
        helper.setSocketThreadHandler(socketHandler);
    }

    @After
    public void tearDown() throws Exception {
        // The helper's socket is stopped first, then the accepted side and the server, which frees
        // the port.
        helper.stopSocket();
        if (client != null) {
            client.close();
        }
        server.close();
    }

    @Test
    public void pauseIsSentAndTheReportedStateComesBack() throws Exception {
        JSONObject login = new JSONObject(poll());
        assertEquals("Login", login.getString("Cmd"));
        assertEquals("token-1", login.getString("Token"));

        // The command built by MusicAppServiceImpl arrives at the server as the next line after
        // Login.
        helper.commondSend(new MusicAppServiceImpl().musicPause("42", "token-1"));
        JSONObject pause = new JSONObject(poll());
        assertEquals("MusicPause", pause.getString("Cmd"));
        assertEquals("42", pause.getJSONObject("Params").getString("DeviceId"));

        // Another speaker's report is not shown; this one's is, as a play-control state.
        reply("{\"Cmd\":\"MusicPause\",\"Result\":\"Success\",\"Data\":{\"DeviceId\":\"7\",\"State\":\"2\"}}");
        // Both replies are written before the wait, and the final size of 1 shows that the report
        // for device 7 gave no screen message.
        reply("{\"Cmd\":\"MusicPause\",\"Result\":\"Success\",\"Data\":{\"DeviceId\":\"42\",\"State\":\"1\",\"Title\":\"Song A\",\"Duration\":245000}}");
        Message shown = awaitUiMessage();
        assertEquals(HopeJsonHandler.MSG_PLAY_CONTROL, shown.what);
        DevicePlayState state = (DevicePlayState) shown.obj;
        assertEquals("1", state.getState());
        assertEquals("Song A", state.getTitle());
        assertEquals(245000, state.getDuration());
        assertEquals(1, uiMessages.size());
    }

    @Test
    public void modeChangeAndFailureAreShownAsSuch() throws Exception {
        // Takes the Login line off the queue; this test checks incoming replies only.
        poll();
        reply("{\"Cmd\":\"MusicChangeMode\",\"Result\":\"Success\",\"Data\":{\"DeviceId\":\"42\",\"Mode\":\"3\"}}");
        Message mode = awaitUiMessage();
        assertEquals(HopeJsonHandler.MSG_MODE, mode.what);
        // For a mode change, the screen receives only the Mode string as obj.
        assertEquals("3", mode.obj);

        reply("{\"Cmd\":\"MusicNext\",\"Result\":\"Failed\",\"Data\":{\"DeviceId\":\"42\",\"Message\":\"busy\"}}");
        Message failed = awaitUiMessage();
        assertEquals(HopeJsonHandler.MSG_FAILED, failed.what);
        // A Failed result reaches the screen as MSG_FAILED carrying the Data Message text.
        assertEquals("busy", failed.obj);
    }

    @Test
    public void volumeDownIsSentToTheSpeaker() throws Exception {
        // the app's music context, signed in to the cloud, opens its own long connection
        ServerSocket cloud = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (Socket s = cloud.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    heard.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Only the port changes; serverHost still holds the loopback address from setUp, so
        // MusicContext connects to this second server.
        HopeMusicHelper.socketPort = cloud.getLocalPort();
        MusicContext music = MusicContext.getInstance(RuntimeEnvironment.getApplication());
        music.loginSuccess("token-2");
        assertEquals("Login", new JSONObject(heard.poll(10, TimeUnit.SECONDS)).getString("Cmd"));

        // the user turns the speaker down
        DevicePlayState song = new DevicePlayState();
        // The device id is set as an int and is expected back as the string "42" in the command's
        // Params.
        song.setDeviceId(42);
        long end = System.currentTimeMillis() + 10000;
        // sendCmd is retried every 10 ms while it returns false, for up to 10 s; if nothing is
        // sent, the poll below fails with its message.
        while (!music.sendCmd(HopeCommandType.HOPECOMMAND_TYPE_MUSICVOLUMEDEC, false, song) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        String sent = heard.poll(10, TimeUnit.SECONDS);
        assertNotNull("no command reached the cloud", sent);
        JSONObject down = new JSONObject(sent);
        assertEquals("MusicVolumeDec", down.getString("Cmd"));
        assertEquals("42", down.getJSONObject("Params").getString("DeviceId"));
        cloud.close();
    }

    /**
     * Waits up to 10 s for the next line the first server read, failing with a message instead of
     * returning null.
     */
    private String poll() throws InterruptedException {
        String line = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing reached the server", line);
        return line;
    }

    private void reply(String json) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // client is set only after the app connects, so this waits up to 10 s before writing.
        while (client == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        OutputStream out = client.getOutputStream();
        // One JSON object per line, the same framing the acceptor uses to read the app's commands.
        out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private Message awaitUiMessage() throws InterruptedException {
        // The count is taken before waiting so that only a new message ends the loop; each round
        // idles the main looper to deliver posted messages, then sleeps so the socket thread can
        // read.
        int before = uiMessages.size();
        long end = System.currentTimeMillis() + 10000;
        while (uiMessages.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no state reached the screen", uiMessages.size() > before);
        // Returns the newest message, the one this wait produced.
        return uiMessages.get(uiMessages.size() - 1);
    }
}
