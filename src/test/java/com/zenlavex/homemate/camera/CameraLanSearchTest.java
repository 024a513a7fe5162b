/*
 * Checks the P2P camera LAN search from end to end. A loopback UDP socket plays the camera, system
 * properties aim the search probe at its port, and a thread answers the first probe with a search
 * response. The search listener collects the parsed responses, and the test waits for one and
 * checks its DID and IP.
 */
package com.zenlavex.homemate.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.p2p.SEARCH_RESP;
import com.zenlavex.homemate.application.ViHomeApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The LAN search for P2P cameras: nothing is searched before the API is set up; once started, the
 * probe reaches the camera (here one on 127.0.0.1) and its answer comes to the search listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CameraLanSearchTest {

    @After
    public void tearDown() {
        // Runs after every test so the next test starts with the API not set up, and clears the
        // properties so later probes go to the default search address.
        CamObj.deinitAPI();
        System.clearProperty("zenlavex.p2p.searchHost");
        System.clearProperty("zenlavex.p2p.searchPort");
    }

    @Test
    public void aCameraOnTheLanAnswersTheSearch() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is the port the search is aimed
        // at.
        final DatagramSocket camera = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("zenlavex.p2p.searchHost", "127.0.0.1");
        System.setProperty("zenlavex.p2p.searchPort", String.valueOf(camera.getLocalPort()));
        Thread answer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DatagramPacket probe = new DatagramPacket(new byte[64], 64);
                    camera.receive(probe);
                    // The answer holds the DID field and then the IP field; each string is copied
                    // to the start of its field and the rest stays zero.
                    byte[] resp = new byte[SEARCH_RESP.DID_SIZE + SEARCH_RESP.IP_SIZE];
                    byte[] did = "CAM-000123-ABCDE".getBytes(StandardCharsets.US_ASCII);
                    byte[] ip = "192.168.1.20".getBytes(StandardCharsets.US_ASCII);
                    System.arraycopy(did, 0, resp, 0, did.length);
                    System.arraycopy(ip, 0, resp, SEARCH_RESP.DID_SIZE, ip.length);
                    // The reply goes back to the probe's sender address, so it reaches the socket
                    // the search sent from.
                    camera.send(new DatagramPacket(resp, resp.length, probe.getSocketAddress()));
                } catch (Exception e) {
                    // the test fails on the missing answer
                }
            }
        });
        answer.start();
        final List<SEARCH_RESP> found = new CopyOnWriteArrayList<>();
        CallbackService.setLANSearchInterface(new CallbackService.ILANSearch() {
            @Override
            public void onLANSearch(byte[] pData, int nDataSize) {
                found.add(new SEARCH_RESP(pData));
            }
        });

        // Before initAPI the search is refused with -1; after it, the search starts with 0.
        assertEquals(-1, CamObj.startSearchInLAN());
        CamObj.initAPI();
        assertEquals(0, CamObj.startSearchInLAN());
        long end = System.currentTimeMillis() + 5000;
        // The answer arrives on other threads, so the list is polled every 20 ms for at most 5
        // seconds; if it is still empty, the check below fails.
        while (found.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        CamObj.stopSearchInLAN();
        camera.close();

        assertTrue("no answer", !found.isEmpty());
        assertEquals("CAM-000123-ABCDE", found.get(0).getDID());
        assertEquals("192.168.1.20", found.get(0).getIpAddr());
    }
}
