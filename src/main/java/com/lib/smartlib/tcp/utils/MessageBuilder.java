/*
 * Makes TcpMessage values and turns them into frames and back, in ByteBuffer's default big-endian
 * order. encode expects hex content and writes the payload length itself. decode trusts that
 * length and reads exactly that many bytes, which MinaCodecFactory checks are present.
 */
package com.lib.smartlib.tcp.utils;

import com.lib.smartlib.tcp.model.MessageType;
import com.lib.smartlib.tcp.model.TcpMessage;

import java.nio.ByteBuffer;

/**
 * 消息帧：a frame is MAGIC (2 bytes, 0xA55A), command (2), sequence (8), type (1), payload
 * length (4) and the payload, big-endian.
 */
public class MessageBuilder {
    public static final int MAGIC = 0xA55A;
    /**
     * 2 + 2 + 8 + 1 + 4 = 17 bytes before the payload.
     */
    public static final int HEADER_LENGTH = 17;

    public static TcpMessage build(int command, long sequence, MessageType type, String hexContent) {
        return new TcpMessage(command, sequence, type, hexContent);
    }

    public static byte[] encode(TcpMessage message) {
        byte[] payload = ByteUtils.hexToBytes(message.content());
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + payload.length);
        buffer.putShort((short) MAGIC);
        // Only the low 16 bits of the command fit: 0x18001 goes out as 0x8001.
        buffer.putShort((short) (message.command() & 0xffff));
        buffer.putLong(message.sequence());
        buffer.put((byte) message.type().code());
        buffer.putInt(payload.length);
        buffer.put(payload);
        return buffer.array();
    }

    /** Reads one whole frame from the buffer; the buffer must hold it all. */
    public static TcpMessage decode(ByteBuffer buffer) {
        // Masked to read the short as unsigned; otherwise 0xA55A would read negative and never
        // equal MAGIC.
        int magic = buffer.getShort() & 0xffff;
        if (magic != MAGIC) {
            throw new IllegalArgumentException("bad magic 0x" + Integer.toHexString(magic));
        }
        int command = buffer.getShort() & 0xffff;
        long sequence = buffer.getLong();
        // An unknown type code becomes APP_MSG instead of failing.
        MessageType type = MessageType.of(buffer.get() & 0xff);
        byte[] payload = new byte[buffer.getInt()];
        buffer.get(payload);
        return new TcpMessage(command, sequence, type, ByteUtils.bytesToHex(payload));
    }
}
