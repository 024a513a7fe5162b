/*
 * Process-wide MINA handler that receives decoded packets and passes each one, with the sender's
 * IP and port, to SocketUtil on the JSON task pool instead of on MINA's I/O thread. getInstances
 * builds the single instance on first use or after release(). The context saved at that point is
 * used for every later packet. Exceptions and session events are only logged.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.sharedPreferences.SocketCache;
import com.zenlavex.homemate.util.MyLogger;

import java.net.InetSocketAddress;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class MinaClientHandler extends IoHandlerAdapter {
    private static final String TAG = MinaClientHandler.class.getSimpleName();
    private static MinaClientHandler sMinaClientHandler = null;
    /**
     * 异步处理协议数据的时候需要用到的context
     */
    private static Context sContext;

    private SocketUtil mSocketUtil;

    private ZenlavexThreadPool mZenlavexThreadPool;

    /**
     * 公共获取Handler对象的方法
     *
     * @param context
     */
    public static MinaClientHandler getInstances(Context context) {
        // A new handler is built when none exists or no context has been saved yet, so a handler
        // dropped by release() is replaced on the next call.
        if (sMinaClientHandler == null || sContext == null) {
            MyLogger.kLog().d("Init mina handler." + "sMinaClientHandler:" + sMinaClientHandler + ",sContext:" + sContext);
            initHandler(context);
        }
        return sMinaClientHandler;
    }

    /**
     * 释放sMinaClientHandler对象，重置mina的时候需要重置mina的handler
     */
    public static void release() {
        // Only the static reference is cleared; a connector still holding the old handler keeps
        // using it until it is given the new one.
        MinaClientHandler.sMinaClientHandler = null;
    }

    private MinaClientHandler(Context context) {
        // Stored statically so the background task in messageReceived can read it long after this
        // constructor returns.
        sContext = context;
        mSocketUtil = new SocketUtil(context);
        mZenlavexThreadPool = ZenlavexThreadPool.getInstance();
    }

    private synchronized static void initHandler(Context context) {
        sMinaClientHandler = new MinaClientHandler(context);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause)
            throws Exception {
        MyLogger.commLog().e("exceptionCaught()-session:" + session);
        if (cause != null) {
            cause.printStackTrace();
        }
    }

    @Override
    public void messageReceived(final IoSession session, final Object message) {
        try {
            // Submitting to the pool keeps the I/O thread free to read the next packet while this
            // one is processed.
            mZenlavexThreadPool.submitJsonTask(new Runnable() {
                @Override
                public void run() {
                    InetSocketAddress isa = (InetSocketAddress) session.getRemoteAddress();
                    String ip = isa.getAddress().getHostAddress();
                    int port = isa.getPort();
                    // The cast relies on CodecDecoder writing byte arrays to the output.
                    byte[] inputBuf = (byte[]) message;
                    try {
                        // Processing errors are caught here so that the receive timestamp below is
                        // still saved for this IP.
                        mSocketUtil.progressMessage(sContext, inputBuf, ip, port);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    //保存获取到数据的时间戳
                    SocketCache.saveSocketCurrentTime(ip);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        MyLogger.commLog().i("sessionCreated()-session:" + session);
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        MyLogger.commLog().e("sessionClosed()-session:" + session + ",isConneted:" + session
                .isConnected());
    }

}
