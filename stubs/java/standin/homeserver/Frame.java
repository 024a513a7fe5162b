// Stand-in for the home server / gateway side of the protocol: the "hd" frame that
// core/CmdManager builds and socket/CodecDecoder + socket/SocketUtil read.
package standin.homeserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * One packet: bytes 0-1 "hd", 2-3 the total length (high byte first), 4-5 the type ("pk" or
 * "dk"), 6-9 the CRC32 of the body, 10-41 the session id, then the body (AES-encrypted JSON).
 */
public final class Frame {
    public static final int HEAD_LENGTH = 42;

    public final String type;
    public final String sessionId;
    public final byte[] body;
    public final boolean crcOk;

    Frame(String type, String sessionId, byte[] body, boolean crcOk) {
        this.type = type;
        this.sessionId = sessionId;
        this.body = body;
        this.crcOk = crcOk;
    }

    /** The CRC32 of buf as 8 upper-case hex digits, as AppTool.getCrc32 gives it. */
    public static String crc32(byte[] buf) {
        CRC32 crc = new CRC32();
        crc.update(buf);
        String s = Long.toHexString(crc.getValue()).toUpperCase();
        while (s.length() < 8) {
            s = "0" + s;
        }
        return s;
    }

    /** Builds a packet of the given type around an (already encrypted) body. */
    public static byte[] encode(String type, String sessionId, byte[] body) {
        int length = HEAD_LENGTH + body.length;
        byte[] out = new byte[length];
        out[0] = 'h';
        out[1] = 'd';
        out[2] = (byte) ((length >> 8) & 0xFF);
        out[3] = (byte) (length & 0xFF);
        out[4] = (byte) type.charAt(0);
        out[5] = (byte) type.charAt(1);
        String crc = crc32(body);
        for (int i = 0; i < 4; i++) {
            out[6 + i] = (byte) Integer.parseInt(crc.substring(i * 2, i * 2 + 2), 16);
        }
        StringBuilder sid = new StringBuilder(sessionId == null ? "" : sessionId);
        while (sid.length() < 32) {
            sid.append(' ');
        }
        byte[] sidBytes = sid.toString().getBytes(StandardCharsets.UTF_8);
        System.arraycopy(sidBytes, 0, out, 10, 32);
        System.arraycopy(body, 0, out, HEAD_LENGTH, body.length);
        return out;
    }

    /** Reads one packet, or null at the end of the stream. Throws on a wrong head. */
    public static Frame read(InputStream in) throws IOException {
        byte[] head = readFully(in, 4);
        if (head == null) {
            return null;
        }
        if (head[0] != 'h' || head[1] != 'd') {
            throw new IOException("head is wrong");
        }
        int length = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
        if (length < HEAD_LENGTH) {
            // a short packet (e.g. an 18-byte keep-alive) carries no body: skip it
            if (length > 4 && readFully(in, length - 4) == null) {
                return null;
            }
            return new Frame("", "", new byte[0], false);
        }
        byte[] rest = readFully(in, length - 4);
        if (rest == null) {
            return null;
        }
        String type = new String(rest, 0, 2, StandardCharsets.US_ASCII);
        StringBuilder crc = new StringBuilder();
        for (int i = 2; i < 6; i++) {
            String h = Integer.toHexString(rest[i] & 0xFF);
            crc.append(h.length() == 1 ? "0" + h : h);
        }
        String sessionId = new String(rest, 6, 32, StandardCharsets.UTF_8).trim();
        byte[] body = new byte[length - HEAD_LENGTH];
        System.arraycopy(rest, 38, body, 0, body.length);
        return new Frame(type, sessionId, body, crc.toString().equalsIgnoreCase(crc32(body)));
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(n);
        byte[] buf = new byte[n];
        int got = 0;
        while (got < n) {
            int r = in.read(buf, 0, n - got);
            if (r < 0) {
                return null;
            }
            bos.write(buf, 0, r);
            got += r;
        }
        return bos.toByteArray();
    }
}
