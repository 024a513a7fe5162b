package com.lib.smartlib.tcp.utils;

/**
 * 状态应答：the payload of a status frame (command 0x8001) is the type of the request it answers
 * (2 bytes: 0x2 heartbeat, 0x4 auth, ...) and a value (4 bytes; 50000 = auth passed).
 */
public class StatusParser {

    public static Status parse(String hexContent) {
        byte[] b = ByteUtils.hexToBytes(hexContent);
        if (b.length < 6) {
            throw new IllegalArgumentException("short status: " + hexContent);
        }
        int type = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        int value = ((b[2] & 0xff) << 24) | ((b[3] & 0xff) << 16) | ((b[4] & 0xff) << 8) | (b[5] & 0xff);
        return new Status(type, value);
    }

    public static String build(int type, int value) {
        return ByteUtils.bytesToHex(new byte[]{(byte) (type >> 8), (byte) type,
                (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    public static class Status {
        private final int type;
        private final int value;

        Status(int type, int value) {
            this.type = type;
            this.value = value;
        }

        public int type() {
            return type;
        }

        public int value() {
            return value;
        }
    }
}
