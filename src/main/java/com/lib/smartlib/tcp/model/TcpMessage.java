/*
 * Immutable value for one frame, made by MessageBuilder both when building and when reading. The
 * payload is kept as hex text, and a null payload is stored as empty.
 */
package com.lib.smartlib.tcp.model;

/**
 * 长连接消息：a frame's command, sequence, type and payload (as hex text).
 */
public class TcpMessage {
    /**
     * Boxed, but the only constructor sets it from an int, so it is never null when toString
     * unboxes it.
     */
    private final Integer command;
    private final long sequence;
    private final MessageType type;
    private final String content;

    public TcpMessage(int command, long sequence, MessageType type, String content) {
        this.command = command;
        this.sequence = sequence;
        this.type = type;
        this.content = content == null ? "" : content;
    }

    public Integer command() {
        return command;
    }

    public long sequence() {
        return sequence;
    }

    public MessageType type() {
        return type;
    }

    public String content() {
        return content;
    }

    @Override
    public String toString() {
        // For example, command 32769 prints as cmd=0x8001.
        return "TcpMessage{cmd=0x" + Integer.toHexString(command) + ", seq=" + sequence + ", type=" + type + ", content=" + content + "}";
    }
}
