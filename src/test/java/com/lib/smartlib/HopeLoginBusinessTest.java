/*
 * Runs HopeLoginBusiness.login against a loopback HttpServer whose login handler records each
 * request body and answers by account: alice gets a success with a token, carol gets a 500 HTML
 * page, and anyone else gets a refusal code. setUp points the SDK at that server through system
 * properties, aims the socket a login opens at a freshly freed loopback port, initialises HopeSDK
 * and logs out before each test. tearDown logs out again and clears the properties. The Result
 * callback turns onSuccess and onFailure into prefixed strings on a queue, which each test polls
 * with a timeout.
 */
package com.lib.smartlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lib.smartlib.callback.ILoginCallback;
import com.lib.smartlib.http.HttpClientManager2;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The music SDK's login against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class HopeLoginBusinessTest {
    private HttpServer server;
    /**
     * Holds the request bodies as parsed by the handler, in arrival order; the good-login test
     * reads the one it caused to check what was sent.
     */
    private final BlockingQueue<JSONObject> bodies = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/smartApi/member/login", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONObject body;
            try {
                // A body that is not JSON becomes an empty object, so optString returns empty and
                // the request falls through to the refusal answer.
                body = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                body = new JSONObject();
            }
            bodies.add(body);
            if ("carol".equals(body.optString("loginAccount"))) {
                // the server fails and answers with its error page
                byte[] page = "<html><body>Internal Server Error</body></html>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, page.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(page);
                }
                // Returning here skips the JSON answer below, since the error response was already
                // sent and its stream closed.
                return;
            }
            String answer = "alice".equals(body.optString("loginAccount"))
                    ? "{\"code\":100000,\"object\":{\"tokenId\":\"tok-1\",\"memberId\":77}}"
                    : "{\"code\":100401,\"message\":\"wrong password\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.createContext("/smartApi/member/logout", exchange -> {
            // The length 2 matches the two bytes of the "{}" body.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.setProperty(HttpClientManager2.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // the socket that a login opens stays on this machine (nothing listens there)
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("smartlib.tcp.host", "127.0.0.1");
            System.setProperty("smartlib.tcp.port", String.valueOf(free.getLocalPort()));
        }
        HopeSDK.init(RuntimeEnvironment.getApplication(), "cid-1", "key-1", "secret-1");
        Result loggedOut = new Result();
        HopeLoginBusiness.getInstance().logout(loggedOut);
        // Waits up to ten seconds for the logout callback and ignores whether it came or what it
        // said.
        loggedOut.outcome.poll(10, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() throws Exception {
        Result loggedOut = new Result();
        HopeLoginBusiness.getInstance().logout(loggedOut);
        loggedOut.outcome.poll(10, TimeUnit.SECONDS);
        System.clearProperty(HttpClientManager2.SERVER_PROPERTY);
        System.clearProperty("smartlib.tcp.host");
        System.clearProperty("smartlib.tcp.port");
        server.stop(0);
    }

    /**
     * Adapts ILoginCallback to a queue, so the test thread can wait on a callback that may arrive
     * from another thread.
     */
    private static class Result implements ILoginCallback {
        final BlockingQueue<String> outcome = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(String response) {
            outcome.add("ok:" + response);
        }

        @Override
        public void onFailure(String error) {
            outcome.add("fail:" + error);
        }
    }

    @Test
    public void aGoodLoginKeepsTheTokenAndHidesThePassword() throws Exception {
        Result result = new Result();
        HopeLoginBusiness.getInstance().login("alice", "pw123", result);

        String outcome = result.outcome.poll(10, TimeUnit.SECONDS);
        assertTrue(outcome, outcome.startsWith("ok:"));
        assertTrue(HopeLoginBusiness.getInstance().isLogin());
        // The token is expected in Base64: "tok-1" from the server must read back as its Base64
        // form, not as the raw value.
        assertEquals(Base64.getEncoder().encodeToString("tok-1".getBytes(StandardCharsets.UTF_8)),
                HopeLoginBusiness.getInstance().getToken());
        JSONObject sent = bodies.poll(1, TimeUnit.SECONDS);
        assertEquals("alice", sent.getString("loginAccount"));
        // Only checks that the password was not sent as typed; how it is encoded is not checked
        // here.
        assertNotEquals("pw123", sent.getString("loginPasswd"));
    }

    @Test
    public void aRefusedLoginReportsTheAnswerAndStaysLoggedOut() throws Exception {
        Result result = new Result();
        HopeLoginBusiness.getInstance().login("bob", "bad", result);

        String outcome = result.outcome.poll(10, TimeUnit.SECONDS);
        assertTrue(outcome, outcome.startsWith("fail:"));
        // The failure text carries the server's refusal code, so the answer body reaches
        // onFailure.
        assertTrue(outcome.contains("100401"));
        assertFalse(HopeLoginBusiness.getInstance().isLogin());
    }

    @Test
    public void anErrorPageEndsTheLoginInOnFailure() throws Exception {
        Result result = new Result();
        HopeLoginBusiness.getInstance().login("carol", "pw123", result);

        String outcome = result.outcome.poll(10, TimeUnit.SECONDS);
        // A null from poll means ten seconds passed with no callback; this asserts against that
        // before startsWith could throw on null.
        assertTrue("no callback came", outcome != null);
        assertTrue(outcome, outcome.startsWith("fail:"));
        assertFalse(HopeLoginBusiness.getInstance().isLogin());
    }
}
