/*
 * Turns each outgoing byte array into an IoBuffer for MINA and logs the bytes as comma-separated
 * two-digit hex, together with the remote address. An empty array is logged and nothing is
 * written.
 */
package com.zenlavex.homemate.socket;

import com.zenlavex.homemate.util.MyLogger;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 将要发送的字节数组写入IoBuffer，并以十六进制打印发送的数据.
 */
public class CodecEncoder implements ProtocolEncoder {

    /**
     * Reused across encode calls on this encoder and emptied at the start of each one, so the log
     * line holds only the current message.
     */
    private StringBuffer mStringBuffer = new StringBuffer();

    @Override
    public void dispose(IoSession session) throws Exception {
    }

    @Override
    public void encode(IoSession session, Object obj, ProtocolEncoderOutput out)
            throws Exception {
        // Only byte arrays are accepted; any other message type fails this cast.
        final byte[] outByte = (byte[]) obj;
        final int dataLen = outByte.length;
        if (dataLen == 0) {
            MyLogger.commLog().e("encode()-即将发送的数据长度为0");
        } else {
            // Starts at 5120 bytes and grows as needed for longer messages.
            IoBuffer io = IoBuffer.allocate(5120)
                    .setAutoExpand(true);
            mStringBuffer.setLength(0);
            for (int i = 0; i < dataLen; i++) {
                final byte b = outByte[i];
                io.put(b);
                String s = i == dataLen - 1 ? "" : ",";
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    // Pads single digits, so 0x0A is logged as "0a" rather than "a".
                    hex = '0' + hex;
                }
                mStringBuffer.append(hex).append(s);
            }
            MyLogger.commLog().i("encode()-编码完成,向IP:" + session.getRemoteAddress() + "写数据(" + outByte.length + "):" + mStringBuffer.toString());
            // flip sets the limit to the bytes written and rewinds the position, so MINA sends
            // from the first byte.
            io.flip();
            try {
                out.write(io);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

}
