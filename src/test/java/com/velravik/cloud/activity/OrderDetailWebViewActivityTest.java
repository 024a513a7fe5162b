/*
 * Checks the order page's handling of payment results. setUp starts the platform server,
 * initialises the cloud module and logs in. It then starts a local HTTP server that plays the
 * cloud API and points the cloud singleton at it. The test launches the page through its static
 * starter and waits until the page has asked for the pay web servers and installed its
 * WebViewClient. It then feeds that client result URLs: an unpaid status leaves the page open, and
 * a paid one finishes it with RESULT_OK.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.cloud.R;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import standin.videoplatform.VideoPlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a cloud service on the pay server's order page. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailWebViewActivityTest {
    private VideoPlatformServer platform;
    private HttpServer cloudServer;
    /**
     * Action names of the cloud requests, in arrival order. The HTTP handler appends to it, and
     * the test reads it to see which calls the page made.
     */
    private final List<String> actions = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        platform = VideoPlatformServer.startForPlatform();
        VelravikCloudModule.init(RuntimeEnvironment.getApplication(), null, ApiType.VIDEO, "test");
        // A one-element array lets the anonymous callbacks set a flag the method can read. All
        // three outcomes set it, so setup goes on whether the login succeeded or failed.
        final boolean[] done = new boolean[1];
        Session.login(1, "user@example.com", "secret1", AppType.ANDROID, (Location) null, new PlatformResultHandler() {
            public void onSuccess(PlatformResult result) { done[0] = true; }
            public void onCommandExecFailure(PlatformResult result, int errorCode) { done[0] = true; }
            public void onOtherFailure(PlatformResult result, HttpException e) { done[0] = true; }
        });
        // Login callbacks are delivered through the main looper, so the wait idles that looper
        // rather than just sleeping.
        idleUntil(done);
        // Port 0 lets the system choose a free port. The chosen port is read back when the cloud
        // URL is built.
        cloudServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloudServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    InputStream in = exchange.getRequestBody();
                    int n;
                    byte[] buf = new byte[4096];
                    while ((n = in.read(buf)) != -1) b.write(buf, 0, n);
                    // Each request body is JSON carrying an "action" field. Only GetPayWebServers
                    // gets a server list; every other action gets code 0 with count 0.
                    String action = new JSONObject(b.toString("UTF-8")).getString("action");
                    actions.add(action);
                    String answer = "GetPayWebServers".equals(action)
                            ? "{\"code\":0,\"count\":1,\"body\":[{\"server\":\"127.0.0.1\",\"port\":8099,\"path\":\"/pay\"}]}"
                            : "{\"code\":0,\"count\":0}";
                    byte[] bytes = answer.getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    exchange.sendResponseHeaders(500, -1);
                }
                // Closes the exchange after both the normal answer and the 500.
                exchange.close();
            }
        });
        cloudServer.start();
        VelravikCloud cloud = VelravikCloud.getVelravikCloud();
        // Session, local URL and country are set on the cloud singleton before any activity
        // starts, so the page's first request goes to the local server.
        cloud.setSession(Session.getSession());
        cloud.setVelravikCloudUrl("http://127.0.0.1:" + cloudServer.getAddress().getPort() + "/cloud");
        cloud.setCountry("CN");
    }

    @After
    public void tearDown() {
        cloudServer.stop(0);
        platform.stop();
    }

    /**
     * Stops when the flag is set or after 15000 ms, whichever comes first. It never fails by
     * itself, so callers that care must check the flag.
     */
    private static void idleUntil(boolean[] flag) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!flag[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void aPaidOrderClosesThePageWithOk() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter builds the intent and starts it from the host. Robolectric only records it,
        // so the test takes the recorded intent and builds the page from it.
        OrderDetailWebViewActivity.startActivityForAddService(host, "dev-1", ServiceType.IPCAM, "Camera", new String[]{"IPC"});
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<OrderDetailWebViewActivity> c = Robolectric.buildActivity(OrderDetailWebViewActivity.class, intent).setup();
        OrderDetailWebViewActivity activity = c.get();
        WebView web = (WebView) activity.findViewById(R.id.velravik_cloud_order_webview);
        long end = System.currentTimeMillis() + 15000;
        // The client is installed only after the pay-server reply comes back. The loop idles the
        // main looper for up to 15000 ms until it appears.
        while (shadowOf(web).getWebViewClient() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(actions.contains("GetPayWebServers"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertNotNull(client);
        assertFalse(activity.isFinishing());
        // trade_status=0 is intercepted (the call returns true) but must not finish the page.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://velravik_pay_wap/?trade_status=0"));
        assertFalse(activity.isFinishing());
        // trade_status=1 must finish the page, and the next lines check that the result code is
        // RESULT_OK.
        client.shouldOverrideUrlLoading(web, "http://velravik_pay_wap/?trade_status=1&order=9");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
