/*
 * Keeps one shared non-blocking UDP channel, bound to local port 10000 with broadcast and address
 * reuse on, and sends unicast or broadcast packets to port 10000 through it. bindSocket must run
 * before udpSend or sendBroadcast can succeed. resetUdpSocekt closes the channel and binds a new
 * one.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

/**
 * udp读写工具类(非阻塞)
 */
public class NioUdpSocket {
    private static final String TAG = NioUdpSocket.class.getSimpleName();

    /**
     * Shared by every static method. It is null until bindSocket runs and still holds the closed
     * channel after closeSocket, so checks on it must also test isOpen.
     */
    private static DatagramChannel receiveChannel = null;

    /**
     * 重置Socket对象
     */
    public static void resetUdpSocekt() {
        // Closing first frees port 10000 before bindSocket opens a new channel on it.
        closeSocket();
        bindSocket();
    }

    /**
     * 发送Udp数据包
     *
     * @param bytesOut 待发送的数据包
     * @param ip       发送Udp数据包的主机IP
     * @return 0成功,258失败
     */
    public static int udpSend(byte[] bytesOut, String ip){
        int resultCode = 258;
        try {
            // Without a channel nothing is sent and 258 is returned.
            if (receiveChannel!=null) {
                MyLogger.commLog().i( "udpSend()-" +  StringUtil.bytes2HexString(bytesOut)
                        + ",udpHost=" + ip.trim() + ",udpPort="
                        +  10000 + ",len:" + bytesOut.length);
                // Packets leave from the bound channel, so their source port is the local port
                // 10000, and the destination port is also fixed at 10000.
                SocketAddress socketAddress = new InetSocketAddress(ip, 10000);
                receiveChannel.send(ByteBuffer.wrap(bytesOut), socketAddress);
                resultCode = 0;
            } else {
                MyLogger.commLog().e("udpSend()-receiveChannel is null.");
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return resultCode;
    }

    /**
     * 发送Udp广播数据包
     *
     * @param context  {@link Context 详情见Context}
     * @param bytesOut 待发送的广播数据包
     * @return 0成功,258失败
     */
    public static int sendBroadcast(Context context, byte[] bytesOut) {
        // The broadcast address comes from the current network via NetUtil and is sent to like any
        // other host.
        String broadcastIp = NetUtil.getBroadcastIp(context);
        return udpSend(bytesOut, broadcastIp);
    }


    /**
     * 关闭udp通道
     */
    public static void closeSocket() {
        if (receiveChannel != null) {
            try {
                // disconnect and close each have their own try, so a failure in disconnect still
                // lets close run.
                receiveChannel.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            try {
                receiveChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 端口绑定
     *
     */
    public static void bindSocket() {
        try {
            receiveChannel = DatagramChannel.open();
            receiveChannel.configureBlocking(false);
            DatagramSocket datagramSocket = receiveChannel.socket();
            if (datagramSocket != null) {
                // Reuse and broadcast are set before bind, because address reuse set after binding
                // does not affect the bind.
                datagramSocket.setReuseAddress(true);
                datagramSocket.setBroadcast(true);
                datagramSocket.bind(new InetSocketAddress(10000));
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }


    /**
     * False before bindSocket, and false after closeSocket even though the field is still set.
     */
    public static boolean isConnected() {
        return receiveChannel != null && receiveChannel.isOpen();
    }

    public static DatagramChannel getReceiveChannel() {
        return receiveChannel;
    }
}
