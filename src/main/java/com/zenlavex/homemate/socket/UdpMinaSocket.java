/*
 * Sets up a MINA datagram acceptor on local port 10000, with a codec filter and the
 * MinaClientHandler instance, to receive UDP packets. It sends unicast or broadcast packets to
 * port 10000 through a short-lived DatagramSocket opened for each call. initUdpMinaSocket must run
 * before sendBroadcast, which needs the context that init stores. release disposes the acceptor,
 * so a later initUdpMinaSocket builds a new one.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.DatagramSessionConfig;
import org.apache.mina.transport.socket.nio.NioDatagramAcceptor;

public class UdpMinaSocket {
    private static final String TAG = UdpMinaSocket.class.getSimpleName();
    private static UdpMinaSocket sMinaSocket;
    private static NioDatagramAcceptor udpAcceptor;//udp接收acceptor

    /**
     * Set by init and not cleared by release; sendBroadcast reads it to find the broadcast
     * address.
     */
    private static Context sContext;

    public static UdpMinaSocket initUdpMinaSocket(Context context) {
        // The null check runs outside the lock, and init itself is synchronized on the class.
        if (sMinaSocket == null) {
            init(context);
        }
        return sMinaSocket;
    }

    private synchronized static void init(Context context) {
        sContext = context;
        initMina(context);
        sMinaSocket = new UdpMinaSocket(context);
    }

    private static void initMina(Context context) {
        udpAcceptor = new NioDatagramAcceptor();
        udpAcceptor.setHandler(MinaClientHandler.getInstances(context));
        udpAcceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory()));
        DatagramSessionConfig dcfg = udpAcceptor.getSessionConfig();
        dcfg.setReuseAddress(true);
        dcfg.setBroadcast(true);
        try {
            // A bind failure is only logged, so the singleton is still created and returned
            // without a listening acceptor.
            udpAcceptor.bind(new InetSocketAddress(10000));
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private UdpMinaSocket(Context context) {
    }

    /**
     * 发送Udp数据包
     *
     * @param bytesOut 待发送的数据包
     * @param udpHost  发送Udp数据包的主机IP
     * @return 0成功,258失败
     */
    public static int udpSend(byte[] bytesOut, String udpHost) {
        int resultCode = 258;
        if (StringUtil.isEmpty(udpHost)) {
            MyLogger.commLog().e( "udpSend()-ip is empty.");
        } else {
            MyLogger.commLog().i( "udpSend()-" + StringUtil.bytes2HexString(bytesOut) + "," +
                    "udpHost=" + udpHost);
            // Each call opens its own socket on an ephemeral local port, so sending does not go
            // through the acceptor bound to 10000.
            DatagramSocket s;
            try {
                s = new DatagramSocket();
                s.setBroadcast(true);
                s.setReuseAddress(true);
            } catch (SocketException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                return resultCode;
            }
            InetAddress local;
            try {
                local = InetAddress.getByName(udpHost);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                // Every exit after the socket is created closes it: here on an unknown host, and
                // in the finally block after send.
                s.close();
                return resultCode;
            }
            DatagramPacket p = new DatagramPacket(bytesOut, bytesOut.length, local,
                    10000);
            try {
                s.send(p);
                resultCode = 0;
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                s.close();
            }
        }
        return resultCode;
    }

    /**
     * 发送Udp广播数据包
     *
     * @param bytesOut 待发送的广播数据包
     * @return 0成功,258失败
     */
    public static int sendBroadcast(byte[] bytesOut) {
        String broadcastIp = NetUtil.getBroadcastIp(sContext);
        return udpSend(bytesOut, broadcastIp);
    }

    public static void release() {
        if (udpAcceptor != null) {
            try {
                udpAcceptor.dispose();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            // Clearing both fields lets the next initUdpMinaSocket call build and bind the
            // acceptor again.
            udpAcceptor = null;
        }
        sMinaSocket = null;
    }


}
