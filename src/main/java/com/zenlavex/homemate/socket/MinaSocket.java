/*
 * Manages the app's TCP connections through one shared MINA NioSocketConnector wired to
 * CodecFactory and MinaClientHandler. connectServer and connectGateway open a connection and store
 * its ConnectFuture in sConnectFutures under KEY_SERVER or the gateway uid. send writes to the
 * stored session and waits for the write to finish, so a target must be connected before send can
 * succeed. releaseSocket disposes everything and stops later connects from rebuilding the
 * connector. When the connector is disposed without that flag, connect first rebuilds it through
 * initMina.
 */
package com.zenlavex.homemate.socket;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.core.TimeoutManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.IpCache;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaSocket {
    /**
     * Passed to setWriteTimeout, which MINA reads as seconds.
     */
    private static final int TIMEOUT_WRITE = 5;

    /**
     * Initial connector timeout; connect replaces it before every attempt.
     */
    private static final long TIMEOUT_CONNECT_SERVER = 4000L;
    private static final long TIMEOUT_CONNECT_GATEWAY = 3 * 1000L;

    /**
     * 服务器连接在sConnectFutures中的key
     */
    public static final String KEY_SERVER = "server";

    /**
     * Holds only futures whose connection succeeded, keyed by KEY_SERVER or a gateway uid.
     */
    private static ConcurrentHashMap<String, ConnectFuture> sConnectFutures = new ConcurrentHashMap<>();

    /**
     * Replaced by initMina, and volatile so every thread sees the newest connector.
     */
    private static volatile NioSocketConnector sConnector = new NioSocketConnector();

    /**
     * Set by releaseSocket and cleared by initMina; while it is set, connect refuses to rebuild a
     * disposed connector.
     */
    private static volatile boolean isMinaRelease = false;

    /**
     * 初始化mina
     */
    public static void initSocket() {
        MyLogger.kLog().w("Init mina");
        initMina();
    }

    /**
     * 初始化mina
     */
    private static void initMina() {
        try {
            // Old sessions and the old connector are torn down first. The handler is released so
            // that getInstances builds a fresh one for the new connector.
            disConnectConnectors();
            MinaClientHandler.release();
            isMinaRelease = false;
            sConnector = new NioSocketConnector();
            //注册解码编码对象
            sConnector.getFilterChain().addLast("codec",
                    new ProtocolCodecFilter(new CodecFactory()));
            // The codec filter added above means the handler receives whole packets as byte
            // arrays.
            sConnector.setHandler(MinaClientHandler.getInstances(ViHomeApplication.getContext()));
            sConnector.setConnectTimeoutMillis(TIMEOUT_CONNECT_SERVER);
            SocketSessionConfig socketSessionConfig = sConnector.getSessionConfig();
            socketSessionConfig.setReuseAddress(true);
            socketSessionConfig.setKeepAlive(true);
            socketSessionConfig.setWriteTimeout(TIMEOUT_WRITE);
            socketSessionConfig.setTcpNoDelay(true);
            socketSessionConfig.setSoLinger(0);//当disconnect后立即断开连接
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Public and volatile; within this class it is only cleared, by resetServerHost.
     */
    public volatile static String sServerHost = null;

    private MinaSocket(Context context) {

    }

    /**
     * 发送数据
     *
     * @param target        发送到目的地址
     * @param message       发送的数据段
     * @param requestConfig 发送配置，用于发送和解析返回数据
     * @return errorCode
     */
    public static int send(String target, byte[] message, RequestConfig requestConfig) {
        // Stays SOCKET_EXCEPTION unless the write completes, or becomes COMMAND_EMPTY when the
        // target or message is null.
        int sendResult = ErrorCode.SOCKET_EXCEPTION;
        if (message != null && target != null) {
            int requestTarget = requestConfig.target;
            String key = target;
            // A requestConfig target of 1 selects the server connection whatever target string was
            // passed; getTarget applies the same mapping.
            if (requestTarget == 1) {
                key = KEY_SERVER;
            }
            MyLogger.commLog().d("target:" + target + ",position:" + key + " start request." + "requestConfig:" +
                    requestConfig + ",messageLength:" + message.length + "\nsConnectFutures:" + sConnectFutures);
            try {
                if (sConnectFutures.containsKey(key)) {
                    ConnectFuture connectFuture = sConnectFutures.get(key);
                    // Locking the future serializes writes, and their waits, on one connection,
                    // while different connections proceed in parallel.
                    synchronized (connectFuture) {
                        IoSession ioSession = connectFuture.getSession();
                        if (ioSession != null) {
                            WriteFuture future = ioSession.write(message);
                            if (future != null) {
                                RequestConf requestConf = requestConfig.requestConf;
                                // With no config, or a non-positive lastTimeoutTime, the wait has
                                // no limit; otherwise it waits up to that many milliseconds.
                                if (requestConf == null || !(requestConf.lastTimeoutTime >
                                        0)) {
                                    future.awaitUninterruptibly();
                                } else {
                                    future.awaitUninterruptibly(requestConf.lastTimeoutTime);
                                }
                                // False when the wait timed out or the write failed, which leaves
                                // the result as SOCKET_EXCEPTION.
                                boolean isSend = future.isWritten();
                                MyLogger.commLog().d("isWritten:" + isSend + ",ioSession:" + ioSession);
                                if (isSend) {
                                    sendResult = ErrorCode.SUCCESS;
                                } else {
                                    MyLogger.commLog().w("Fail to write message to " + target + ",ioSession:" + ioSession + "\n" + sConnectFutures);
                                }
                            } else {
                                MyLogger.commLog().e("Could not obtain WriteFuture,request " + target + " fail.");
                            }
                        } else {
                            MyLogger.commLog().e(target + " ioSession is null.");
                        }
                    }
                } else {
                    MyLogger.commLog().e(sConnectFutures + " not contain " + key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        } else {
            MyLogger.kLog().e("target:null,message:null one or more obj is null.");
            sendResult = ErrorCode.COMMAND_EMPTY;
        }
        // Any failure, COMMAND_EMPTY included, is reported as NET_DISCONNECT when the network is
        // off. For example, a missing connection with no network returns NET_DISCONNECT instead of
        // SOCKET_EXCEPTION.
        if (sendResult != ErrorCode.SUCCESS) {
            if (!NetUtil.isNetworkEnable(ViHomeApplication.getContext())) {
                sendResult = ErrorCode.NET_DISCONNECT;
            }
        }
        return sendResult;
    }

    /**
     * Returns the sConnectFutures key that send uses: KEY_SERVER when requestConfig.target is 1,
     * otherwise the target unchanged.
     */
    public static String getTarget(String target, RequestConfig requestConfig) {
        int requestTarget = requestConfig.target;
        if (requestTarget == 1) {
            target = KEY_SERVER;
        }
        return target;
    }

    /**
     * 断开和所有的连接对象连接
     */
    public static void disConnectConnectors() {
        // Each session is closed immediately and each future cancelled before the map is emptied.
        if (sConnectFutures != null && !sConnectFutures.isEmpty()) {
            for (Map.Entry<String, ConnectFuture> entry : sConnectFutures.entrySet()) {
                ConnectFuture connectFuture = entry.getValue();
                if (connectFuture != null) {
                    IoSession ioSession = connectFuture.getSession();
                    if (ioSession != null) {
                        ioSession.closeNow();
                    }
                    connectFuture.cancel();
                }
            }
            sConnectFutures.clear();
        }
        // The connector is disposed last. Later connect calls find it disposed and rebuild it,
        // unless releaseSocket has set isMinaRelease.
        if (sConnector != null && !sConnector.isDisposing() && !sConnector.isDisposed()) {
            try {
                // dispose is only called on a connector not yet disposing, so an already disposed
                // connector is left alone.
                sConnector.dispose();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 释放socket
     */
    public static void releaseSocket() {
        // The flag is set before disposal, so a connect running at the same time sees it and does
        // not rebuild the connector.
        isMinaRelease = true;
        disConnectConnectors();
    }

    private static void doDisconnect(String key) {
        MyLogger.commLog().e("key:" + key);
        if (key != null) {
            try {
                // Removing the entry first means send and isConnected stop finding this key even
                // if closing throws.
                ConnectFuture connectFuture = sConnectFutures.remove(key);
                if (connectFuture != null) {
                    IoSession ioSession = connectFuture.getSession();
                    if (ioSession != null) {
                        // close(false) lets queued writes flush before the session closes, unlike
                        // closeNow in disConnectConnectors.
                        ioSession.close(false);
                    }
                    connectFuture.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }

    }

    /**
     * The uid is used directly as the map key, so passing KEY_SERVER drops the server connection.
     */
    public static void disconnect(String uid) {
        doDisconnect(uid);
    }

    /**
     * 连接服务器
     *
     * @param serverIp 服务器ip
     * @return
     */
    public static int connectServer(String serverIp) {
        final String key = KEY_SERVER;
        // The existing server connection is dropped before reconnecting, so a failed reconnect
        // leaves no server entry.
        doDisconnect(key);
        // Two attempts by default, or one when serverIp equals that exact host name.
        int count = 2;
        if ("cloud.example".equals(serverIp)) {
            count = 1;
        }
        return connect2Count(key, serverIp, count, true);
    }

    /**
     * 连接网关
     *
     * @param uid 网关uid
     * @return
     */
    public static int connectGateway(String uid) {
        MyLogger.commLog().d("uid:" + uid);
        // 获取网关的ip
        String ip = IpCache.getGatewayIp(ViHomeApplication.getContext(), uid);
        int result;
        if (StringUtil.isEmpty(ip)) {
            MyLogger.commLog().e("uid:" + uid + " Can't obtain ip");
            result = ErrorCode.NOT_FOUND_VICETER_HOST;
        } else {
            // The old gateway session is closed only once an ip is known, so a missing ip leaves
            // any existing connection in place.
            doDisconnect(uid);
            result = connect2Count(uid, ip, 2, false);
        }
        return result;
    }

    /**
     * 连接到ip,失败时重试
     *
     * @param key    服务器为KEY_SERVER，网关为uid
     * @param ip
     * @param count  连接ip的次数
     * @return
     */
    private static int connect2Count(String key, String ip, int count, boolean isConnectServer) {
        int connectResult = ErrorCode.SOCKET_EXCEPTION;
        int connectTime = 1000;//重试间隔时间
        // count is clamped to the range 1 to 3. For example, 5 gives at most 3 attempts, with up
        // to two 1-second pauses between them.
        if (count < 1) {
            count = 1;
        } else if (count > 3) {
            count = 3;
        }
        for (int i = 0; i < count; i++) {
            connectResult = connect(key, ip, isConnectServer);
            // Only SOCKET_EXCEPTION is retried. SUCCESS and NET_DISCONNECT end the loop at once,
            // and an interrupted sleep ends it with the last result.
            if (connectResult == ErrorCode.SOCKET_EXCEPTION && i < count - 1) {
                try {
                    Thread.sleep(connectTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                    break;
                }
            } else {
                break;
            }
        }
        return connectResult;
    }

    /**
     * 连接到ip,port
     *
     * @param key 服务器为KEY_SERVER，网关为uid
     * @param ip
     * @return
     */
    private static int connect(final String key, String ip, boolean isConnectServer) {
        int result = ErrorCode.SOCKET_EXCEPTION;
        MyLogger.kLog().d("key:" + key + ",ip:" + ip + ",isConnectServer:" + isConnectServer);

        if (sConnector == null) {
            MyLogger.commLog().e("sConnector is null");
        } else {
            try {
                // A disposed connector is rebuilt here, unless releaseSocket disposed it on
                // purpose.
                if (sConnector.isDisposed() || sConnector.isDisposing()) {
                    if (isMinaRelease) {
                        MyLogger.commLog().e("Mina has been disposed.");
                        return result;
                    }
                    MyLogger.commLog().e("Mina is disposed,reset mina.");
                    //重新new NioSocketConnector
                    initMina();
                }
                // The server listens on 10001 and gateways on 8088.
                // The system properties zenlavex.server.port and zenlavex.gateway.port can point
                // the connection at other ports (a test's local stand-in); these stay the defaults.
                int port = Integer.getInteger("zenlavex.server.port", 10001);
                // Any key other than KEY_SERVER is treated as a gateway uid.
                if (!key.equals(KEY_SERVER)) {//连接网关
                    port = Integer.getInteger("zenlavex.gateway.port", 8088);
                }
                long timeout;
                // The server timeout comes from TimeoutManager, with 4000 passed in; gateways
                // always use 3 seconds.
                if (isConnectServer) {
                    timeout = TimeoutManager.getTimeout(ViHomeApplication.getContext(),
                            4000);
                } else {
                    timeout = TIMEOUT_CONNECT_GATEWAY;
                }

                // The timeout lives on the shared connector, so it is set again before every
                // connect.
                sConnector.setConnectTimeoutMillis(timeout);
                MyLogger.commLog().d(key + " start to connect " + ip + "(" + port + "),timeout:" + timeout);
                InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, port);
                // 创建连接
                ConnectFuture connectFuture = sConnector.connect(inetSocketAddress);
                // 等待连接创建完成
                connectFuture.awaitUninterruptibly(timeout);
                // A failed or timed-out future is not stored, so send and isConnected find nothing
                // for this key.
                if (connectFuture.isConnected()) {
                    sConnectFutures.put(key, connectFuture);
                    MyLogger.commLog().i(key + " connect " + ip + " success.");
                    result = ErrorCode.SUCCESS;
                } else {
                    MyLogger.commLog().e("Fail to connect " + key + ",ip:" + ip + ",port:" +
                            port + ",socketTimeout:" + sConnector.getConnectTimeoutMillis());
                    // NET_DISCONNECT replaces SOCKET_EXCEPTION when the network is off, which also
                    // stops connect2Count from retrying.
                    if (!NetUtil.isNetworkEnable(ViHomeApplication.getContext())) {
                        result = ErrorCode.NET_DISCONNECT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                MyLogger.commLog().e("Fail to connect " + key + ",ip:" + ip);
                // A connector without a handler is rebuilt so that the next attempt uses a
                // configured one; this attempt still returns a failure.
                if (sConnector.getHandler() == null) {
                    MyLogger.commLog().e("Mina handler is not set,reset handler.");
                    //重新new NioSocketConnector
                    initMina();
                }
                if (!NetUtil.isNetworkEnable(ViHomeApplication.getContext())) {
                    result = ErrorCode.NET_DISCONNECT;
                }
            }
        }
        return result;
    }

    public static boolean isServerConnected() {
        return isConnected(KEY_SERVER, true);
    }

    /**
     * An empty uid is reported as not connected without looking it up.
     */
    public static boolean isGatewayConnected(String uid) {
        boolean isGatewayConnected = false;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null or empty." + "uid:" + uid);
        } else {
            isGatewayConnected = isConnected(uid, false);
        }
        return isGatewayConnected;
    }

    /**
     * When isServer is true the key argument is ignored and KEY_SERVER is used. The result is true
     * only when a stored future has a session that is still connected.
     */
    public static boolean isConnected(String key, boolean isServer) {
        if (isServer) {
            key = KEY_SERVER;
        }
        boolean isCon = false;
        ConnectFuture connectFuture = sConnectFutures.get(key);
        if (connectFuture == null) {
            MyLogger.commLog().e("Not found " + key + " in sConnectFutures:" + sConnectFutures);
        } else {
            IoSession ioSession = connectFuture.getSession();
            if (ioSession != null) {
                isCon = ioSession.isConnected();
                if (!isCon) {
                    MyLogger.commLog().e("key:" + key + " disconnect,ioSession:" + ioSession);
                } else {
                    MyLogger.commLog().i(key + " is connected.");
                }
            } else {
                MyLogger.commLog().e("ioSession is empty");
            }
        }
        return isCon;
    }

    /**
     * Only logs the map when session is non-null; the session itself is not stored.
     */
    public static void setSession(IoSession session) {
        if (session != null) {
            MyLogger.commLog().d("sConnectFutures:" + sConnectFutures);
        }
    }

    public static void resetServerHost() {
        sServerHost = null;
    }

}
