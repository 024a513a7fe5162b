/*
 * Serves a fixed pseudo-random 10007-byte array from a local HTTP server and checks Downloader
 * against it, both for a full download and for a missing file. The server honours
 * "bytes=start-end" Range headers with status 206 and a partial body. Downloader reports to a
 * Handler on the main looper. Under Robolectric that handler receives messages only when the test
 * idles the looper, so each test idles the looper and then reads the collected message codes.
 */
package com.zenlavex.homemate.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenlavex.homemate.application.ViHomeApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * App update download: the apk is fetched in blocks by several threads with Range requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class DownloaderTest {
    private HttpServer server;
    private byte[] apk;
    /**
     * Holds the what codes in the order they were delivered. Messages are added only while the
     * test thread idles the main looper, so the list needs no locking.
     */
    private final List<Integer> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws IOException {
        // 10007 is not a multiple of 3 (3 × 3335 + 2), so three equal blocks cannot cover the
        // whole array.
        apk = new byte[10007];
        // The fixed seed gives the same bytes on every run, so a failure can be repeated.
        new Random(7).nextBytes(apk);
        // Port 0 lets the system pick a free port, and url() reads that port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                int start = 0;
                int end = apk.length - 1;
                int code = 200;
                // A request without a Range header gets the whole array with status 200.
                if (range != null && range.startsWith("bytes=")) {
                    String[] parts = range.substring(6).split("-");
                    start = Integer.parseInt(parts[0]);
                    // The end is clamped to the last index. For example, "bytes=10000-10010" gives
                    // start 10000, end min(10010, 10006) = 10006, length 7 and status 206.
                    end = Math.min(Integer.parseInt(parts[1]), apk.length - 1);
                    code = 206;
                }
                int length = Math.max(0, end - start + 1);
                exchange.sendResponseHeaders(code, length);
                OutputStream out = exchange.getResponseBody();
                out.write(apk, start, length);
                out.close();
            }
        });
        server.start();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void threeThreadsWriteTheWholeApkAndReportSuccess() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "app.apk");
        new Downloader(RuntimeEnvironment.getApplication(), handler).download(new URL(url("/app.apk")), file, 3);
        // Polls for up to 10 s. Each pass delivers any queued messages, then sleeps 20 ms so the
        // download threads can run.
        long deadline = System.currentTimeMillis() + 10000;
        while (!messages.contains(Downloader.SUCCESS) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("no SUCCESS message: " + messages, messages.contains(Downloader.SUCCESS));
        // The file-length report must come before every other message.
        assertEquals(Downloader.SEND_FILE_LENGTH, (int) messages.get(0));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aMissingApkReportsFailAndThrows() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.apk");
        try {
            // No context is registered for /none.apk, so HttpServer answers with 404.
            new Downloader(RuntimeEnvironment.getApplication(), handler).download(new URL(url("/none.apk")), file, 2);
            fail("a 404 must throw");
        } catch (IllegalArgumentException expected) {
            // the wrong path is reported to the caller
        }
        // Delivers whatever Downloader posted; exactly one message, FAIL, is expected.
        ShadowLooper.idleMainLooper();
        assertEquals(1, messages.size());
        assertEquals(Downloader.FAIL, (int) messages.get(0));
    }
}
