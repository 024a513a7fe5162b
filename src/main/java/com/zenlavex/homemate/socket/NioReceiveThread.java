/*
 * Receives UDP datagrams on a shared DatagramChannel and passes each non-empty one, with the
 * sender's IP and port, to SocketUtil on a second thread. The constructor starts PorgressThread,
 * which creates proHandler on its own Looper. run() blocks in a Selector, copies each datagram
 * into a new array and posts it to proHandler. Datagrams that arrive before proHandler exists, or
 * after it is cleared, are dropped. stopReceive, or any exception in the select loop, ends both
 * threads by quitting the Looper and leaving run().
 */
package com.zenlavex.homemate.socket;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

/**
 * Socket接收线程
 */
public class NioReceiveThread extends Thread {

    private String TAG = NioReceiveThread.class.getSimpleName();
    /**
     * Cleared by stopReceive or by an error; run() checks it before each select.
     */
    private volatile boolean isRunning = true;
    //	DatagramChannel是一个面向数据报（datagram）套接字的通道
    private static DatagramChannel receiveChannel = null;

    /**
     * @param context
     * @param receiveChannel the channel to set
     */
    public NioReceiveThread(Context context, DatagramChannel receiveChannel) {
        this.context = context.getApplicationContext();
        // Static, so constructing another instance replaces the channel for all instances.
        NioReceiveThread.receiveChannel = receiveChannel;
        mSocketUtil = new SocketUtil(context);
        // proHandler is set later on that thread, so it may still be null when run() receives its
        // first datagram.
        new PorgressThread().start();
    }

    private static DatagramSocket server;
    private Context context;
    private SocketUtil mSocketUtil;

    /**
     * 停止接收数据
     */
    public void stopReceive() {
        // The flag is cleared before the interrupt, so when select wakes up the loop condition
        // ends run().
        isRunning = false;
        if (proHandler != null) {
            try {
                // Quitting the Looper ends PorgressThread's loop, and messages still queued are
                // discarded without being handled.
                proHandler.getLooper().quit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            proHandler = null;
        }
        try {
            // Interrupting a thread blocked in Selector.select makes select return, which lets
            // run() see that isRunning is false.
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        MyLogger.commLog().d("stopReceive()");

    }

    @Override
    public void run() {
        isRunning = true;
        MyLogger.commLog().d("run()-start receive thread");
        Selector selector = null;
        try {
            // If opening fails, selector stays null and the first select throws, so the catch in
            // the loop ends the thread. With a null channel, select blocks until it is
            // interrupted.
            selector = Selector.open();
            if (receiveChannel != null) {
                //Selector 在其中一个通道可以读取时，通知该通道。
                receiveChannel.register(selector, SelectionKey.OP_READ);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);

        }
        // One 5120-byte buffer is reused for every datagram; DatagramChannel.receive discards any
        // bytes beyond its capacity.
        byte[] buffer = new byte[5120];
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        while (isRunning) {
            try {
                // A timeout of 0 blocks until a channel is readable or the selector is woken up or
                // interrupted.
                int eventsCount = selector.select(0L);
                if (eventsCount == 0) {
                    //没有事件返回
                    continue;
                } else if (eventsCount > 0) {
                    Iterator<SelectionKey> iterator = selector.selectedKeys()
                            .iterator();
                    while (iterator.hasNext()) {
                        SelectionKey sk = iterator.next();
                        // Removing the key from the selected set is needed, or the next select
                        // would report it again.
                        iterator.remove();
                        if (sk.isReadable()) {
                            // 可以读取数据的信道
                            DatagramChannel datagramChannel = (DatagramChannel) sk
                                    .channel();
                            String remoteIp = null;
                            int port = 0;
                            // When receive returns null no bytes were read, so remoteIp stays
                            // null, port stays 0, the length below is 0 and nothing is forwarded.
                            try {
                                // 返回值为数据报包的发送者地址
                                InetSocketAddress inetSocketAddress = (InetSocketAddress) datagramChannel
                                        .receive(byteBuffer);
                                remoteIp = inetSocketAddress.getAddress()
                                        .getHostAddress().trim();
                                port = inetSocketAddress.getPort();
                            } catch (Exception e) {
                            }
                            ((Buffer) byteBuffer).flip();
                            // After flip the limit is the datagram length and the position is 0,
                            // so buf receives exactly the bytes that were received.
                            final int enableLen = byteBuffer.limit();
                            final byte[] buf = new byte[enableLen];
                            byteBuffer.get(buf, byteBuffer.position(),
                                    byteBuffer.limit());
                            try {
                                // Empty datagrams, and datagrams arriving while proHandler is
                                // null, are dropped.
                                if (proHandler != null && enableLen > 0) {
                                    Message msg = proHandler.obtainMessage();
                                    Bundle bundle = msg.getData();
                                    bundle.putString("ip", remoteIp);
                                    bundle.putInt("port", port);
                                    bundle.putByteArray("buf", buf);
                                    msg.setData(bundle);
                                    proHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                            ((Buffer) byteBuffer).clear();
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                MyLogger.commLog().e(e1);
                isRunning = false;
                break;
            }
        }
        // This cleanup also runs after an exception, so PorgressThread is stopped however the loop
        // ends.
        isRunning = false;
        if (proHandler != null) {
            proHandler.getLooper().quit();
            proHandler = null;
        }
        MyLogger.commLog().w("run()-NioReceiveThread has been stop.");
    }

    private Handler proHandler;

    /**
     * Runs its own Looper so that SocketUtil processing happens off the receive thread, one
     * datagram at a time in arrival order.
     */
    private class PorgressThread extends Thread {

        @Override
        public void run() {
            Looper.prepare();
            // Created after Looper.prepare, so this Handler is bound to this thread's message
            // queue.
            proHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    byte[] buf = bundle.getByteArray("buf");
                    String ip = bundle.getString("ip");
                    int port = bundle.getInt("port");
                    MyLogger.commLog().d("handleMessage()-buf:" + StringUtil.bytes2HexString(buf) + ",ip:" + ip + ",port:" + port);
                    if (buf != null) {
                        try {
                            // On Wi-Fi, datagrams from the phone's own address, or with no known
                            // sender, are skipped; on other networks every datagram with data is
                            // processed.
                            if (NetUtil.isWifi(context)) {
                                String phoneIp = NetUtil.getPhoneIpv4(context);
                                //Wifi情况下,忽略自己发出的数据
                                if (phoneIp != null && (ip == null || ip
                                        .equals(phoneIp))) {
                                    MyLogger.commLog().w("handleMessage()-Receive myself data.");
                                    return;
                                }
                            }
                            mSocketUtil.progressMessage(context, buf, ip, port);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }
                }

            };
            // Blocks until stopReceive or the end of run() quits this Looper.
            Looper.loop();

        }
    }

}
