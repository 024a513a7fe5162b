/*
 * Runs a JDK HttpServer on a free loopback port that records each request URI and answers with
 * whatever code and body the current test has set, and points BaseHttpRequest's base address at
 * it. The run helper sends a request and idles the main looper in a loop, so any callback posted
 * there gets to run. The tests check how replies are mapped. A reply with errorCode 0 succeeds
 * with its data. A non-zero errorCode, or a reply with no data, fails with code 1. HTTP error
 * statuses become app codes. The last test checks that a request can be sent again from its own
 * success callback.
 */
package com.zenlavex.homemate.model.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.bo.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The HTTP calls of the app (annotated requests of com.zenlavex.common.http through HMHttpRequest)
 * against a local HTTP server that the base-address setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceQueryRequestTest {
    private HttpServer server;
    private final AtomicReference<String> lastQuery = new AtomicReference<>();
    /**
     * volatile because the server's handler thread reads these while the test thread sets them for
     * each test.
     */
    private volatile int replyCode = 200;
    private volatile String replyBody = "{}";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single handler serves every path and stores the full URI, query included, so tests can
        // check which parameters were sent.
        server.createContext("/", exchange -> {
            lastQuery.set(exchange.getRequestURI().toString());
            byte[] body = replyBody.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not the character count.
            exchange.sendResponseHeaders(replyCode, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.start();
        // Request paths resolve against this base, so the server sees, for example,
        // /music/service?uid=hub1 as the URI.
        System.setProperty(BaseHttpRequest.HTTP_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseHttpRequest.HTTP_URL_PROPERTY);
        server.stop(0);
    }

    /** Sends the request and runs the main looper until its callback came. */
    private Object[] run(MusicServiceQueryRequest request) throws InterruptedException {
        // got[0] names the callback that ran, got[1] holds the result or error code, and got[2]
        // holds the error message.
        final Object[] got = new Object[3];
        request.setHttpCallBack(new HttpCallBack<MusicService>() {
            @Override
            public void onSuccess(HttpResult<MusicService> result) {
                got[0] = "success";
                got[1] = result;
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                got[0] = "fail";
                got[1] = errorCode;
                got[2] = errorMessage;
            }
        });
        request.request();
        // A ten-second limit; on timeout the assertNotNull below fails with "no callback".
        long end = System.currentTimeMillis() + 10000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the HTTP threads time to progress between idles of the looper.
            Thread.sleep(10);
        }
        assertNotNull("no callback", got[0]);
        return got;
    }

    @Test
    public void answerWithCodeZeroReachesTheListenerWithItsData() throws Exception {
        replyBody = "{\"status\":0,\"message\":\"ok\",\"data\":{\"errorCode\":0,\"uid\":\"hub1\",\"status\":1}}";
        Object[] got = run(new MusicServiceQueryRequest("hub1"));
        assertEquals("success", got[0]);
        @SuppressWarnings("unchecked")
        HttpResult<MusicService> result = (HttpResult<MusicService>) got[1];
        assertEquals("hub1", result.getData().getUid());
        assertEquals(1, result.getData().getStatus());
        // the path comes from the annotations, the parameter from the annotated field
        assertEquals("/music/service?uid=hub1", lastQuery.get());
    }

    @Test
    public void answerWithAnErrorCodeBecomesFailureOneWithItsMessage() throws Exception {
        replyBody = "{\"status\":0,\"data\":{\"errorCode\":7,\"errorMessage\":\"expired\"}}";
        Object[] got = run(new MusicServiceQueryRequest("hub1"));
        assertEquals("fail", got[0]);
        // The server's errorCode 7 is not passed on: the callback gets 1, together with the
        // server's errorMessage.
        assertEquals(1, got[1]);
        assertEquals("expired", got[2]);
    }

    @Test
    public void answerWithoutDataIsAFailure() throws Exception {
        replyBody = "{\"status\":0}";
        Object[] got = run(new MusicServiceQueryRequest("hub1"));
        assertEquals("fail", got[0]);
        assertEquals(1, got[1]);
    }

    @Test
    public void httpErrorsAreMappedToAppCodes() throws Exception {
        replyCode = 400;
        // 400 becomes 10319 and 408 becomes 10322, while 500 is passed on unchanged.
        assertEquals(10319, run(new MusicServiceQueryRequest("hub1"))[1]);
        replyCode = 408;
        assertEquals(10322, run(new MusicServiceQueryRequest("hub1"))[1]);
        replyCode = 500;
        assertEquals(500, run(new MusicServiceQueryRequest("hub1"))[1]);
    }

    @Test
    public void aNullOptionalParameterIsNotSent() throws Exception {
        replyBody = "{\"status\":0,\"data\":{\"errorCode\":0}}";
        // With a null uid the parameter is left out entirely, so the URI has no query part.
        Object[] got = run(new MusicServiceQueryRequest(null));
        assertEquals("success", got[0]);
        assertEquals("/music/service", lastQuery.get());
        assertTrue(lastQuery.get().indexOf('?') < 0);
    }

    @Test
    public void theNextFavouritesPageIsAskedFromTheSuccessCallback() throws Exception {
        // The reply carries total 45 and an empty page; the callback asks again only on its first
        // success, so exactly two answers arrive.
        replyBody = "{\"status\":0,\"total\":45,\"data\":[]}";
        Device hub = new Device();
        hub.setUid("hub1");
        final GetMusicListRequest request = new GetMusicListRequest(hub);
        final int[] pages = new int[1];
        request.setHttpCallBack(new HttpCallBack<List<Music>>() {
            @Override
            public void onSuccess(HttpResult<List<Music>> result) {
                // loads more at once, as the favourites list does while few songs are loaded
                if (++pages[0] == 1) {
                    request.request();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
            }
        });
        request.request();
        long end = System.currentTimeMillis() + 10000;
        while (pages[0] < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, pages[0]);
        // The same request object was sent twice, and the last query it sent carries page=1.
        assertTrue(lastQuery.get(), lastQuery.get().contains("page=1"));
    }
}
