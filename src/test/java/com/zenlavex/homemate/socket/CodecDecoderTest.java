package com.zenlavex.homemate.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Queue;

/**
 * The framing rule of the connection: CodecDecoder cuts the TCP stream into "hd" packets by the
 * length in their head, waiting for the rest of a packet that came in pieces, and drops a stream
 * with a wrong head.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class CodecDecoderTest {

    private static byte[] packet(int bodyLength, byte fill) {
        int length = 42 + bodyLength;
        byte[] p = new byte[length];
        p[0] = 'h';
        p[1] = 'd';
        p[2] = (byte) (length >> 8);
        p[3] = (byte) length;
        p[4] = 'd';
        p[5] = 'k';
        Arrays.fill(p, 42, length, fill);
        return p;
    }

    /** A session of a stream transport (TCP), whose packets may arrive in pieces. */
    private static ProtocolCodecSession tcpSession() {
        ProtocolCodecSession session = new ProtocolCodecSession();
        session.setTransportMetadata(new DefaultTransportMetadata("test", "tcp", false, true,
                SocketAddress.class, IoSessionConfig.class, Object.class));
        return session;
    }

    private static Queue<Object> decode(ProtocolCodecSession session, CodecDecoder decoder, byte[]... chunks)
            throws Exception {
        for (byte[] chunk : chunks) {
            IoBuffer in = IoBuffer.wrap(chunk);
            decoder.decode(session, in, session.getDecoderOutput());
        }
        return session.getDecoderOutputQueue();
    }

    @Test
    public void packetsAreCutByTheirLengthAcrossReadsAndWithinOneRead() throws Exception {
        ProtocolCodecSession session = tcpSession();
        CodecDecoder decoder = new CodecDecoder();
        byte[] a = packet(10, (byte) 1);
        byte[] b = packet(300, (byte) 2);
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        // first read: packet a whole and the first 20 bytes of b; second read: the rest of b
        Queue<Object> out = decode(session, decoder, Arrays.copyOfRange(both, 0, a.length + 20));
        assertEquals(1, out.size());
        assertArrayEquals(a, (byte[]) out.poll());
        out = decode(session, decoder, Arrays.copyOfRange(both, a.length + 20, both.length));
        assertEquals(1, out.size());
        assertArrayEquals(b, (byte[]) out.poll());
    }

    @Test
    public void aStreamWithAWrongHeadIsDroppedAndTheNextPacketIsRead() throws Exception {
        ProtocolCodecSession session = tcpSession();
        CodecDecoder decoder = new CodecDecoder();
        byte[] bad = packet(5, (byte) 3);
        bad[0] = 'x';
        Queue<Object> out = decode(session, decoder, bad);
        assertTrue(out.isEmpty());
        byte[] good = packet(5, (byte) 4);
        out = decode(session, decoder, good);
        assertEquals(1, out.size());
        assertArrayEquals(good, (byte[]) out.poll());
    }
}
