package com.zenlavex.searchgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.data.IpCache;
import com.zenlavex.searchgateway.data.ModelCache;
import com.zenlavex.searchgateway.udp.UdpSearchGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.homeserver.HomeServer;

/**
 * Connect, first step: the gateway search of the app (SearchGateway: UDP query cmd 86 plus mDNS)
 * finds the stand-in gateway on 127.0.0.1 and keeps its address for the TCP connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGatewayTest {
    private HomeServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick free ports; getPort and getUdpPort read the real ones back
        // for the properties and asserts.
        server = new HomeServer().start(0).startUdp(0);
        // These must be set before search() runs; tearDown clears them so later tests in the same
        // JVM do not inherit them.
        System.setProperty(UdpSearchGateway.HOST_PROPERTY, "127.0.0.1");
        System.setProperty(UdpSearchGateway.PORT_PROPERTY, String.valueOf(server.getUdpPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty(UdpSearchGateway.HOST_PROPERTY);
        System.clearProperty(UdpSearchGateway.PORT_PROPERTY);
        server.stop();
    }

    @Test
    public void searchFindsTheGatewayAndKeepsItsAddress() throws Exception {
        // A final holder the anonymous subclass can fill; null until onSearch has been called.
        final AtomicReference<List<GatewayInfo>> found = new AtomicReference<>();
        SearchGateway searchGateway = new SearchGateway(context) {
            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                found.set(gatewayInfos);
            }
        };
        searchGateway.search();
        // Polls for at most 20 s: each round runs half a second of main-looper time for posted
        // work and timers, then sleeps 20 ms of real time for work on other threads.
        long end = System.currentTimeMillis() + 20000;
        while (found.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertNotNull("the search did not end", found.get());
        assertEquals(1, found.get().size());
        GatewayInfo info = found.get().get(0);
        String uid = server.getState().gatewayUid;
        assertEquals(uid, info.uid);
        assertEquals("127.0.0.1", info.ip);
        assertEquals(server.getPort(), info.port);
        assertEquals(server.getState().gatewayModel, info.model);
        assertEquals("127.0.0.1", IpCache.getGatewayIp(context, uid));
        assertEquals(server.getState().gatewayModel, ModelCache.getGatewayModel(context, uid));
        // The server keeps the packets it received in order; index 0 is the search query.
        JSONObject query = server.getReceived().get(0);
        assertEquals(86, query.getInt("cmd"));
        assertTrue(searchGateway.isSearchFinish());
    }
}
