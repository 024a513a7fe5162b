/*
 * Sends one encrypted query datagram, then reads answers on the calling thread. Reading stops when
 * the deadline passes, a receive times out, or stop() closes the socket. parseAnswer() checks each
 * answer; valid ones are deduplicated by uid in arrival order, cached (IP always, model when
 * present) and reported one by one. The full list is reported after the socket closes, even when
 * the search failed. The volatile mSocket is the only state shared with stop(), which must come
 * from another thread because search() blocks.
 */
package com.zenlavex.searchgateway.udp;

import android.content.Context;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.data.IpCache;
import com.zenlavex.searchgateway.data.ModelCache;
import com.zenlavex.searchgateway.util.HLogUtil;
import com.zenlavex.searchgateway.util.HStringUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

/**
 * Finds gateways by UDP: broadcasts the gateway query (cmd 86, a "pk" packet of the protocol) to
 * port 10000 and collects the answers for two seconds. Each answer gives the gateway's uid and
 * model; its address is where the answer came from.
 * <p>
 * The system properties {@code zenlavex.gateway.udp.host} and {@code zenlavex.gateway.udp.port}
 * can point the query elsewhere (a test points it at a local stand-in gateway); the broadcast
 * address and port 10000 stay the defaults.
 */
public class UdpSearchGateway {
    private static final String TAG = UdpSearchGateway.class.getSimpleName();
    public static final String HOST_PROPERTY = "zenlavex.gateway.udp.host";
    public static final String PORT_PROPERTY = "zenlavex.gateway.udp.port";
    /**
     * The header holds 2 magic bytes, 2 length bytes, 2 key-mode bytes, 4 CRC bytes and 32
     * space-filled bytes; the encrypted body follows it.
     */
    private static final int HEAD_LENGTH = 42;
    /**
     * Port given to a gateway whose answer has no positive servicePort.
     */
    private static final int GATEWAY_PORT = 8088;
    private static final int SEARCH_TIME = 2000;

    /**
     * Gets each gateway as it answers, then the whole list when the search ends.
     */
    public interface UdpSearchListener {
        void onUdpSearch(GatewayInfo gatewayInfo);

        void onUdpSearchGatewayResult(List<GatewayInfo> gatewayInfos);
    }

    private final Context mContext;
    private volatile DatagramSocket mSocket;

    public UdpSearchGateway(Context context) {
        mContext = context;
    }

    /**
     * Searches on the calling thread and calls the listener; returns when the search ended.
     */
    public void search(UdpSearchListener listener) {
        Map<String, GatewayInfo> found = new LinkedHashMap<>();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            mSocket = socket;
            socket.setBroadcast(true);
            String host = System.getProperty(HOST_PROPERTY, "255.255.255.255");
            int port = Integer.getInteger(PORT_PROPERTY, 10000);
            byte[] query = buildQuery();
            socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(host), port));
            // The two-second window counts from the send, and each receive waits only for the time
            // left. For example, after 500 ms have passed, the next receive waits at most 1500 ms.
            long end = System.currentTimeMillis() + SEARCH_TIME;
            byte[] buf = new byte[4096];
            // stop(), or a newer search replacing mSocket, ends the loop. stop() also closes the
            // socket, so a blocked receive throws into the catch below, and the final result call
            // still follows.
            while (mSocket == socket) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                // Copies only the received bytes, because buf is reused for every packet and is
                // usually larger than the packet.
                GatewayInfo info = parseAnswer(Arrays.copyOf(packet.getData(), packet.getLength()),
                        packet.getAddress().getHostAddress());
                // A gateway that answers more than once keeps its first answer; later packets with
                // the same uid are neither cached nor reported.
                if (info != null && !found.containsKey(info.uid)) {
                    found.put(info.uid, info);
                    IpCache.saveGatewayIp(mContext, info.uid, info.ip);
                    if (!HStringUtil.isEmpty(info.model)) {
                        ModelCache.saveGatewayModel(mContext, info.uid, info.model);
                    }
                    if (listener != null) {
                        listener.onUdpSearch(info);
                    }
                }
            }
        } catch (Exception e) {
            HLogUtil.e(TAG, "search()-" + e);
        } finally {
            if (socket != null) {
                socket.close();
            }
            // Clears the field only if a newer search has not replaced it.
            if (mSocket == socket) {
                mSocket = null;
            }
        }
        // Reached on every path, including errors and stop(), with whatever was found so far.
        if (listener != null) {
            listener.onUdpSearchGatewayResult(new ArrayList<>(found.values()));
        }
    }

    public void stop() {
        DatagramSocket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * The query packet: {"cmd":86,"uid":"","serial":...} encrypted with the built-in ("pk") key.
     */
    static byte[] buildQuery() throws Exception {
        JSONObject json = new JSONObject();
        json.put("cmd", 86);
        json.put("uid", "");
        json.put("serial", (int) (System.currentTimeMillis() / 1000));
        // With the last argument true, SecurityAes ignores the key string and uses its public key.
        // This matches the "pk" mark written at out[4] and out[5].
        byte[] body = SecurityAes.encrypt(json.toString().getBytes(StandardCharsets.UTF_8), "", true);
        // Example: 39 bytes of JSON pad to a 48-byte body, so length is 90, written big-endian as
        // out[2]=0 and out[3]=90. The two bytes can hold lengths up to 65535.
        int length = HEAD_LENGTH + body.length;
        byte[] out = new byte[length];
        out[0] = 'h';
        out[1] = 'd';
        out[2] = (byte) ((length >> 8) & 0xFF);
        out[3] = (byte) (length & 0xFF);
        out[4] = 'p';
        out[5] = 'k';
        // CRC32 of the encrypted body, stored big-endian in out[6] to out[9].
        long crc = crc32(body);
        out[6] = (byte) (crc >> 24);
        out[7] = (byte) (crc >> 16);
        out[8] = (byte) (crc >> 8);
        out[9] = (byte) crc;
        Arrays.fill(out, 10, HEAD_LENGTH, (byte) ' ');
        System.arraycopy(body, 0, out, HEAD_LENGTH, body.length);
        return out;
    }

    /**
     * A gateway's answer, or null when the packet is not a valid answer to cmd 86.
     */
    static GatewayInfo parseAnswer(byte[] data, String ip) {
        // Checks run cheapest first: the magic bytes, then the declared length against the
        // datagram size, then the body CRC, and finally decryption and JSON parsing.
        if (data.length < HEAD_LENGTH || data[0] != 'h' || data[1] != 'd') {
            return null;
        }
        int length = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        if (length != data.length) {
            return null;
        }
        byte[] body = Arrays.copyOfRange(data, HEAD_LENGTH, data.length);
        // Masking each byte with 0xFFL rebuilds the unsigned 32-bit value that CRC32.getValue()
        // returns, so the comparison is exact.
        long crc = ((data[6] & 0xFFL) << 24) | ((data[7] & 0xFFL) << 16) | ((data[8] & 0xFFL) << 8) | (data[9] & 0xFFL);
        if (crc != crc32(body)) {
            return null;
        }
        try {
            // The key mode comes from bytes 4 and 5. Any exception from decrypting or parsing ends
            // in the catch and gives null.
            byte[] plain = SecurityAes.decrypt(body, "", data[4] == 'p' && data[5] == 'k');
            if (plain == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            // Only answers to cmd 86 with a non-blank uid count, so other traffic on the port is
            // ignored.
            if (json.optInt("cmd") != 86 || HStringUtil.isEmpty(json.optString("uid"))) {
                return null;
            }
            GatewayInfo info = new GatewayInfo();
            info.uid = json.optString("uid");
            info.model = json.optString("model", null);
            info.ip = ip;
            // A missing or non-positive servicePort falls back to 8088, and a missing status reads
            // as 0.
            int servicePort = json.optInt("servicePort");
            info.port = servicePort > 0 ? servicePort : GATEWAY_PORT;
            info.workType = json.optString("workType", null);
            info.state = json.optInt("status");
            return info;
        } catch (Exception e) {
            HLogUtil.w(TAG, "parseAnswer()-" + e);
            return null;
        }
    }

    private static long crc32(byte[] body) {
        CRC32 crc32 = new CRC32();
        crc32.update(body);
        return crc32.getValue();
    }
}
