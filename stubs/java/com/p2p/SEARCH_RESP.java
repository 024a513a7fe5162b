// Stand-in for the P2P camera SDK's LAN search answer (com.p2p.SEARCH_RESP, not served by Maven
// Central). The answer is read as two NUL-padded ASCII fields: the device id (DID) in bytes 0-23
// and the camera's IP address in bytes 24-39.
package com.p2p;

import java.nio.charset.StandardCharsets;

public class SEARCH_RESP {
    public static final int DID_SIZE = 24;
    public static final int IP_SIZE = 16;
    private final String mDid;
    private final String mIpAddr;

    public SEARCH_RESP(byte[] data) {
        mDid = field(data, 0, DID_SIZE);
        mIpAddr = field(data, DID_SIZE, IP_SIZE);
    }

    private static String field(byte[] data, int offset, int size) {
        if (data == null || offset >= data.length) {
            return "";
        }
        int end = Math.min(data.length, offset + size);
        int n = offset;
        while (n < end && data[n] != 0) {
            n++;
        }
        return new String(data, offset, n - offset, StandardCharsets.US_ASCII);
    }

    public String getDID() {
        return mDid;
    }

    public String getIpAddr() {
        return mIpAddr;
    }
}
