/*
 * Splits the bytes MINA accumulates from a TCP stream into whole packets. Each packet starts with
 * header bytes whose hex form equals HD, followed by a length at offset 2 that counts the whole
 * packet, header included. doDecode writes each complete packet to the output as a byte array.
 * Returning false leaves unread bytes in MINA's buffer until more arrive; returning true makes
 * MINA call it again on what remains.
 */
package com.zenlavex.homemate.socket;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class CodecDecoder extends CumulativeProtocolDecoder {

    /**
     * 消息包的头
     */
    private static final String HD = "6864";

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out)
            throws Exception {
        boolean hasLast = false;
        int actualLen = in.remaining();
        if (actualLen <= 4) {// 因为至少应该有头的标识，和数据包的总长度，所以加起来至少为4
            MyLogger.commLog().e("接收到的数据长度小于等于4,actualLen:" + actualLen);
        } else {
            byte[] completeBuf = new byte[4];//获取头消息
            // mark, get and reset peek at the first four bytes without consuming them, so a packet
            // read below still starts at the header.
            in.mark();
            in.get(completeBuf);
            in.reset();

            String hd = StringUtil.bytesToHexString(completeBuf, 0, 2);
            if (!HD.equals(hd)) {
                // 表示服务器端返回过来的头消息不对，服务器端必须按照具体的协议发送数据包
                byte[] allBuf = new byte[actualLen];
                in.get(allBuf);
                MyLogger.commLog().e("head is wrong[" + hd + "]," + StringUtil.bytesToHexString(allBuf));
                // Every buffered byte has been consumed and dropped, so returning true with
                // nothing left simply ends MINA's decode loop.
                hasLast = true;
            } else {
                int len = StringUtil.byte2Int(completeBuf, 2);
                // 包的总长度比实际包的长度大，表示服务器返回过来的长度有误
                if (len > actualLen) {
                    // Returning false keeps the partial packet buffered until the rest of it
                    // arrives.
                    MyLogger.commLog().w("length is wrong.数据的总长度Len[" + len + "]，实际接收到的长度actualLen：" + actualLen);
                } else {
                    // Example: with 10 bytes buffered and len 6, a 6-byte packet is emitted and 4
                    // bytes remain. true triggers another call, which sees only 4 bytes and waits.
                    byte[] packageBuf = new byte[len];
                    in.get(packageBuf);
                    out.write(packageBuf);
                    if (in.remaining() > 0) {
                        hasLast = true;
                    }
                }

            }
        }
        return hasLast;
    }

}
