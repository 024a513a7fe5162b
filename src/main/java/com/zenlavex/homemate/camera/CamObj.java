/*
 * Broadcasts a fixed request datagram on the LAN and hands every reply datagram to
 * CallbackService.CBSearchResults. initAPI must be called first; startSearchInLAN then runs one
 * daemon thread, which stopSearchInLAN or deinitAPI ends. The broadcast host and port come from
 * system properties, falling back to the defaults below.
 */
package com.zenlavex.homemate.camera;

import com.zenlavex.homemate.util.MyLogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * P2P摄像头的接口封装。局域网搜索：向局域网广播搜索包，摄像头以SEARCH_RESP应答（DID + IP），
 * 每个应答交给CallbackService.CBSearchResults。
 * 广播地址和端口可由系统属性zenlavex.p2p.searchHost / zenlavex.p2p.searchPort指定。
 */
public class CamObj {

    private static final String DEFAULT_SEARCH_HOST = "255.255.255.255";
    private static final int DEFAULT_SEARCH_PORT = 32108;
    /**
     * Request bytes sent unchanged with every broadcast.
     */
    private static final byte[] SEARCH_REQ = {(byte) 0xF1, 0x30, 0x00, 0x00};
    /**
     * Milliseconds between broadcasts while searching.
     */
    private static final int SEARCH_INTERVAL = 3000;

    /**
     * Read and written only inside synchronized methods; startSearchInLAN returns -1 while it is
     * false.
     */
    private static boolean isInit = false;
    /**
     * At most one search thread exists at a time.
     */
    private static volatile SearchThread mSearchThread;

    public static synchronized int initAPI() {
        isInit = true;
        return 0;
    }

    public static synchronized int deinitAPI() {
        // The search is stopped before the API is marked uninitialised, so no thread outlives
        // deinitAPI.
        stopSearchInLAN();
        isInit = false;
        return 0;
    }

    public static synchronized int startSearchInLAN() {
        if (!isInit) {
            return -1;
        }
        // A second start while a search runs leaves the running thread alone and still returns 0.
        if (mSearchThread == null) {
            mSearchThread = new SearchThread();
            mSearchThread.start();
        }
        return 0;
    }

    public static synchronized int stopSearchInLAN() {
        if (mSearchThread != null) {
            mSearchThread.stopSearch();
            // Dropped so the next start makes a new thread, since a Thread object cannot be
            // started twice.
            mSearchThread = null;
        }
        return 0;
    }

    private static class SearchThread extends Thread {
        private volatile boolean running = true;
        private DatagramSocket socket;

        SearchThread() {
            super("CamObj-LANSearch");
            setDaemon(true);
        }

        void stopSearch() {
            running = false;
            // Closing the socket makes a blocked receive throw at once; running is already false,
            // so the catch in run does not log it. If stop comes before run has made the socket, s
            // is null, and the loop never starts because running is false.
            DatagramSocket s = socket;
            if (s != null) {
                s.close();
            }
        }

        @Override
        public void run() {
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                // The 500 ms timeout wakes receive regularly so the loop can resend on schedule
                // and notice a stop.
                socket.setSoTimeout(500);
                InetAddress address = InetAddress.getByName(System.getProperty("zenlavex.p2p.searchHost", DEFAULT_SEARCH_HOST));
                // Integer.getInteger falls back to the default when the property is missing or not
                // a valid integer.
                int port = Integer.getInteger("zenlavex.p2p.searchPort", DEFAULT_SEARCH_PORT);
                byte[] buf = new byte[1024];
                // Starting at 0 makes the first pass broadcast at once. After that, with replies
                // absent, receive times out about six times per 3000 ms, and a broadcast goes out
                // on the first pass at least 3000 ms after the last one.
                long lastSend = 0;
                while (running) {
                    long now = System.currentTimeMillis();
                    if (now - lastSend >= SEARCH_INTERVAL) {
                        socket.send(new DatagramPacket(SEARCH_REQ, SEARCH_REQ.length, address, port));
                        lastSend = now;
                    }
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    // Checked again after receive, so a datagram that arrives just as the search
                    // stops is dropped.
                    if (running) {
                        // The shared buffer is reused by the next receive, so only the received
                        // bytes are copied out before they are passed on.
                        CallbackService.CBSearchResults(Arrays.copyOf(packet.getData(), packet.getLength()), packet.getLength());
                    }
                }
            } catch (Exception e) {
                // Errors after a stop come from the closed socket and are not logged.
                if (running) {
                    MyLogger.commLog().e(e);
                }
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
        }
    }
}
