package com.zenlavex.homemate.device.velravik.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.user.StandinSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.videoplatform.VideoPlatformState;

/**
 * Buying the cloud service for a camera without one, signed in with the family's token: from the
 * camera cloud video screen the order page opens on the platform's pay pages, which list the plans
 * with their prices; paying leaves the order unpaid (the billing stand-in), the app says so and the
 * camera's service stays closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CloudOrderTest.PostingWebView.class)
public class CloudOrderTest {
    /** A WebView that keeps what the app posts to it (the order page's form), for the test to send on as a browser. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String url;
        byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            this.data = postData;
        }
    }

    private CameraFamily family;

    @Before
    public void setUp() throws Exception {
        family = new CameraFamily();
    }

    @After
    public void tearDown() {
        family.stop();
    }

    @Test
    public void anOrderLeftUnpaidIsToldAndTheServiceStaysClosed() throws Exception {
        family.platform.state().buyCloudService(CameraFamily.CAMERA_UID, 1, System.currentTimeMillis(), 365);
        VideoPlatformState.Camera none = family.platform.state().camera("cam-0002");
        ListView list = CameraFamily.servicesPage(2);
        CameraFamily.serviceButton(list, "cam-0002").performClick();
        Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        OrderDetailWebViewActivity order = Robolectric.buildActivity(OrderDetailWebViewActivity.class, open).setup().get();
        WebView web = order.findViewById(com.velravik.cloud.R.id.velravik_cloud_order_webview);
        PostingWebView browser = Shadow.extract(web);
        StandinSession.waitFor(() -> browser.url != null);

        // The order page lists the plans with their prices; "Pay" on the first one.
        String country = new JSONObject(new String(browser.data, "UTF-8")).getString("country");
        String page = fetch(browser.url, browser.data).body;
        for (VideoPlatformState.Plan plan : family.platform.state().plans(4)) {
            assertTrue(page, page.contains(plan.name + ": " + plan.fee(30, 1, country) + " " + VideoPlatformState.Plan.currency(country)));
        }
        Matcher pay = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, pay.find());
        String result = fetch(new URL(new URL(browser.url), pay.group(1)).toString(), null).location;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result));

        assertEquals(order.getString(R.string.unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
        // (after the order that bought the first camera's service)
        VideoPlatformState.Order placed = family.platform.state().orders().get(1);
        assertEquals("cam-0002", placed.deviceId);
        assertFalse(placed.paid);
        assertEquals(0, none.cloudState);
    }

    private static final class Answer {
        String body;
        String location;
    }

    /** What an address answers a browser (a POST of data, or a GET), redirects not followed. */
    private static Answer fetch(String address, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setInstanceFollowRedirects(false);
        if (data != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(data);
        }
        Answer a = new Answer();
        a.location = c.getHeaderField("Location");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        a.body = out.toString("UTF-8");
        return a;
    }
}
