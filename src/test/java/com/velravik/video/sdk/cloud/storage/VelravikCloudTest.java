/*
 * Exercises the request methods of VelravikCloud against a local HTTP server. The server reads the
 * JSON body of each request, records it under its "action" field and replies with the answer
 * registered for that action. setUp initialises the SDK, starts the server on a free port and
 * points the cloud singleton at it. Each test registers answers, calls a method and waits on a
 * Handler until one of its three callbacks fires. The tests check how results are parsed, which
 * server codes count as success, and how bad arguments are refused before anything is sent.
 */
package com.velravik.video.sdk.cloud.storage;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecord;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
import com.velravik.video.sdk.cloud.storage.result.GetCloudRecordListResult;
import com.velravik.video.sdk.cloud.storage.result.GetCloudStateResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud storage service of a camera, against a local stand-in of the cloud server. */
@RunWith(RobolectricTestRunner.class)
public class VelravikCloudTest {

    private HttpServer server;
    /** The answer to each action, and the last request of each action. */
    private final Map<String, String> answers = new HashMap<String, String>();
    /**
     * Keyed by action, so a later request with the same action replaces the earlier one.
     */
    private final Map<String, JSONObject> requests = new HashMap<String, JSONObject>();
    private VelravikCloud cloud;

    @Before
    public void setUp() throws IOException {
        // The SDK is initialised before the cloud singleton is fetched below, in every test.
        Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "");
        // Port 0 lets the system pick a free port; setUp reads it back from getAddress to build
        // the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject req = new JSONObject(read(exchange.getRequestBody()));
                    String action = req.getString("action");
                    requests.put(action, req);
                    // An action with no registered answer gets code 1 with msg "unknown", so an
                    // unexpected request ends in a failure callback rather than no answer.
                    String answer = answers.containsKey(action) ? answers.get(action) : "{\"code\":1,\"msg\":\"unknown\"}";
                    byte[] bytes = answer.getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    // Any exception, such as a body that is not JSON or has no "action", answers
                    // 500, and -1 sends no response body.
                    exchange.sendResponseHeaders(500, -1);
                }
                // Reached in both branches, so every exchange is closed.
                exchange.close();
            }
        });
        server.start();
        cloud = VelravikCloud.getVelravikCloud();
        // The handler is registered at "/", so it also catches this /cloud path.
        cloud.setVelravikCloudUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/cloud");
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Keeps whichever callback fired: code is set only on a command failure, error only on another
     * failure, and answered tells await to stop.
     */
    private static class Handler implements PlatformResultHandler {
        PlatformResult result;
        Integer code;
        HttpException error;
        boolean answered;

        public void onSuccess(PlatformResult result) {
            this.result = result;
            answered = true;
        }

        public void onCommandExecFailure(PlatformResult result, int errorCode) {
            this.result = result;
            this.code = errorCode;
            answered = true;
        }

        public void onOtherFailure(PlatformResult result, HttpException e) {
            this.result = result;
            this.error = e;
            answered = true;
        }

        /**
         * Loops for up to 10 seconds, idling the main looper on each pass so results posted to the
         * main thread get delivered, and sleeping 5 ms to let the HTTP round trip proceed; fails
         * with "no answer" if no callback came.
         */
        Handler await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!answered && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no answer", answered);
            return this;
        }
    }

    @Test
    public void readsTheCloudStateOfADeviceChannel() throws Exception {
        // State 1 in the answer is expected to read back as CloudState.OPENED.
        answers.put("DeviceGetCloudState", "{\"code\":0,\"count\":1,\"body\":[{\"device_id\":\"dev-1\",\"chan_no\":1,\"state\":1}]}");
        Handler h = new Handler();
        assertTrue(cloud.getCloudState(5, Arrays.asList(new DeviceChannel("dev-1", 1)), h));
        h.await();
        assertNull(h.code);
        GetCloudStateResult result = (GetCloudStateResult) h.result;
        assertEquals(5, result.getRequestId());
        assertEquals("dev-1", result.getCloudStates().get(0).getDeviceId());
        assertEquals(CloudState.OPENED, result.getCloudStates().get(0).getCloudState());
        JSONObject sent = requests.get("DeviceGetCloudState");
        // The request id given to getCloudState is sent as request_id, and the channel list goes
        // under body.devices.
        assertEquals(5, sent.getInt("request_id"));
        assertEquals("dev-1", sent.getJSONObject("body").getJSONArray("devices").getJSONObject(0).getString("device_id"));
    }

    @Test
    public void listsTheCloudRecordsOfADayOldestFirst() throws Exception {
        // The server lists the record at 2000 before the one at 1000; the test expects the result
        // sorted by start time, 1000 first.
        answers.put("UserDeviceRecordList", "{\"code\":0,\"count\":2,\"body\":["
                + "{\"device_id\":\"dev-1\",\"chan_no\":1,\"start_time\":2000,\"time_len\":30,\"record_type\":2},"
                + "{\"device_id\":\"dev-1\",\"chan_no\":1,\"start_time\":1000,\"time_len\":60,\"record_type\":1}]}");
        Handler h = new Handler();
        assertTrue(cloud.getCloudRecordList(6, "dev-1", 1, 1000, 1, 20, h));
        h.await();
        List<CloudRecord> records = ((GetCloudRecordListResult) h.result).getCloudRecordList();
        assertEquals(2, records.size());
        assertEquals(1000, records.get(0).getStartTime());
        assertEquals(60, records.get(0).getLength());
        assertEquals(2000, records.get(1).getStartTime());
    }

    @Test
    public void serviceInfoCode7733StillCountsAsSuccess() throws Exception {
        // Code 7733 is not 0, yet the test expects onSuccess with no error code; expire_time 20 is
        // expected to read back as 20000, a factor of 1000.
        answers.put("GetUserCloudInfo", "{\"code\":7733,\"count\":1,\"body\":[{\"id\":\"c1\",\"service_type\":4,"
                + "\"device_id\":\"dev-1\",\"chan_no\":1,\"start_time\":10,\"expire_time\":20}]}");
        Handler h = new Handler();
        assertTrue(cloud.getUserCloudInfo(7, ServiceType.IPCAM, Arrays.asList("dev-1"), Arrays.asList(1), h));
        h.await();
        assertNull(h.code);
        GetUserCloudInfoResult result = (GetUserCloudInfoResult) h.result;
        assertEquals(ServiceType.IPCAM, result.getUserCloudInfoList().get(0).getServiceType());
        assertEquals(20000L, result.getUserCloudInfoList().get(0).getExpireTime());
    }

    @Test
    public void aServerErrorCodeAndBadArgumentsAreReported() throws Exception {
        // Server code 1201 is expected to reach onCommandExecFailure as the error code.
        answers.put("UserDeviceRecordList", "{\"code\":1201,\"msg\":\"no service\"}");
        Handler h = new Handler();
        assertTrue(cloud.getCloudRecordList(8, "dev-1", 1, 1000, 1, 20, h));
        h.await();
        assertEquals(Integer.valueOf(1201), h.code);

        Handler bad = new Handler();
        // An empty device id makes the call return false at once and report an HttpException
        // through onOtherFailure, with no wait.
        assertFalse(cloud.getCloudRecordList(9, "", 1, 1000, 1, 20, bad));
        assertNotNull(bad.error);
        // A null channel list is refused with false as well.
        assertFalse(cloud.getCloudState(10, null, bad));
    }
}
