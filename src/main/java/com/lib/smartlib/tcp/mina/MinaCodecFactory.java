/*
 * Gives every session the same encoder and decoder. The encoder turns a TcpMessage into a framed
 * byte array and writes an IoBuffer unchanged; it writes nothing for other objects. The decoder
 * builds on CumulativeProtocolDecoder: it waits until a whole frame has arrived, then cuts it out
 * and decodes it.
 */
package com.lib.smartlib.tcp.mina;

import com.lib.smartlib.tcp.model.TcpMessage;
import com.lib.smartlib.tcp.utils.MessageBuilder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import java.nio.ByteBuffer;

/**
 * 编解码：TcpMessage to frame (see MessageBuilder) and back; ready buffers (the heartbeat) pass
 * as they are.
 */
public class MinaCodecFactory implements ProtocolCodecFactory {
    private final ProtocolEncoder encoder = new ProtocolEncoder() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            if (message instanceof TcpMessage) {
                out.write(IoBuffer.wrap(MessageBuilder.encode((TcpMessage) message)));
            } else if (message instanceof IoBuffer) {
                out.write(message);
            }
        }

        @Override
        public void dispose(IoSession session) {
        }
    };

    private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
            // Returning false leaves the bytes in place; CumulativeProtocolDecoder keeps them and
            // calls again when more data arrives.
            if (in.remaining() < MessageBuilder.HEADER_LENGTH) {
                return false;
            }
            int start = in.position();
            // An absolute read that does not move the position; the length sits 13 bytes (17 - 4)
            // into the frame, after magic, command, sequence and type.
            int length = in.getInt(start + MessageBuilder.HEADER_LENGTH - 4);
            // A negative length cannot be a frame; the exception goes to the handler's
            // exceptionCaught.
            if (length < 0) {
                throw new IllegalStateException("bad frame length " + length);
            }
            // For example, a length of 6 needs 23 bytes remaining; with 20 bytes the decoder
            // waits.
            if (in.remaining() < MessageBuilder.HEADER_LENGTH + length) {
                return false;
            }
            byte[] frame = new byte[MessageBuilder.HEADER_LENGTH + length];
            in.get(frame);
            out.write(MessageBuilder.decode(ByteBuffer.wrap(frame)));
            // Returning true after consuming a frame makes the cumulative decoder try again, so
            // several frames from one read are all decoded.
            return true;
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
