/*
 * Runs a host-name lookup on the shared socket thread pool and reports the resulting IPv4 and IPv6
 * address strings to the registered listeners. A delayed WHAT_DNS message on a main-looper Handler
 * serves as both the timeout and the in-progress flag: isParsing is true only while that message
 * is pending, and a new lookup is refused until then. The lookup result or the timeout message,
 * whichever comes first, calls callback. callback removes the message, notifies the listeners and
 * then clears the set, so listeners must be added again for each lookup. Results that arrive after
 * the timeout are dropped because isParsing is then false.
 */
package com.zenlavex.homemate.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Zenlavex DNS resolution Server
 * Zenlavex DNS 解析服务器
 *
 */
public class ZenlavexDNS {
    /**
     * String constant used both for the double-checked singleton creation and to guard the
     * listener set during add, remove and notification.
     */
    private static final String LOCK = "ZenlavexDNSLock";

    private static ZenlavexDNS sZenlavexDNS;

    private Handler mHandler;

    private Future socketFuture;

    private static final int WHAT_DNS = 1;

    /**
     * Starts at SocketConfig.TIMEOUT_DNS and only grows: calls with 8000 and then 3000 leave it at
     * 8000, so the longest timeout ever asked for also applies to later lookups.
     */
    private long TIMEOUT_DNS = SocketConfig.TIMEOUT_DNS;

    /**
     * OnDNSListener 集合
     */
    private ConcurrentHashSet<OnDNSListener> onDNSListeners = new ConcurrentHashSet<OnDNSListener>();

    private ZenlavexDNS() {
    }

    public static ZenlavexDNS getInstance() {
        if (sZenlavexDNS == null) {
            synchronized (LOCK) {
                if (sZenlavexDNS == null) {
                    sZenlavexDNS = new ZenlavexDNS();
                }
            }
        }
        return sZenlavexDNS;
    }



    /**
     * 域名解析
     *
     * @param timeout {@link ZenlavexDNS#TIMEOUT_DNS timeout}
     */
    public void dnsDomain(String domain, long timeout) {
        MyLogger.commLog().d( "dnsDomain()-domain:" + domain + ",timeout:" + timeout);
        if (domain == null) {
            throw new NullPointerException("Domain is null");
        }
        // While a lookup is pending, a new call is only logged and ignored, and its timeout is not
        // recorded.
        if (isParsing()) {
            MyLogger.commLog().w( "dnsDomain()-Parsing " + domain);
        } else {
            if (timeout > TIMEOUT_DNS) {
                TIMEOUT_DNS = timeout;
            }

            // Interrupts any earlier task that may still be running after its timeout fired.
            if (socketFuture != null) {
                socketFuture.cancel(true);
            }
            Runnable socketRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        InetAddress[] inetAddresses = InetAddress.getAllByName("cloud.service.example");
                        // Results are delivered only while the timeout message is still pending.
                        if (isParsing()) {
                            if (inetAddresses != null && inetAddresses.length > 0) {
                                int length = inetAddresses.length;
                                List<String> ipV4List = new ArrayList<>();
                                List<String> ipV6List = new ArrayList<>();
                                for (int i = 0; i < length; i++) {
                                    InetAddress inetAddress = inetAddresses[i];
                                    String ip = inetAddress.getHostAddress();
                                    MyLogger.commLog().i( "ip:" + ip);
                                    // Any address that NetUtil does not accept as IPv4 goes to the
                                    // IPv6 list. One IPv4 and one IPv6 address give two arrays of
                                    // length 1, and only IPv4 addresses give an empty IPv6 array.
                                    // No addresses at all give null for both.
                                    if (NetUtil.isIpv4(ip)) {
                                        ipV4List.add(ip);
                                    } else {
                                        ipV6List.add(ip);
                                        MyLogger.kLog().w(ip + " is ipv6");
                                    }
                                }

                                int v4Size = ipV4List.size();
                                String[] ipV4Arr = new String[v4Size];
                                for (int i = 0; i < v4Size; i++) {
                                    ipV4Arr[i] = ipV4List.get(i);
                                }
                                int v6Size = ipV6List.size();
                                String[] ipV6Arr = new String[v6Size];
                                for (int i = 0; i < v6Size; i++) {
                                    ipV6Arr[i] = ipV6List.get(i);
                                }
                                callback(ipV4Arr, ipV6Arr);
                            } else {
                                callback(null, null );
                            }
                        }

                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                        if (isParsing()) {
                            callback(null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                        if (isParsing()) {
                            callback(null, null);
                        }
                    }

                }
            };
            socketFuture = ZenlavexThreadPool.getInstance().submitSocketTask(socketRunnable);
            // initHandler must come before the next two calls, which use mHandler. Cancelling
            // first keeps only one timeout message in the queue.
            initHandler();
            cancelCheckDnsTimeout();
            checkDnsTimeout();
        }
    }

    /**
     * 代表此时DNS服务器正在进行域名解析
     */
    public boolean isParsing() {
        // Before the first dnsDomain call the handler is null, so this returns false.
        return mHandler != null && mHandler.hasMessages(WHAT_DNS);
    }

    private void cancelCheckDnsTimeout() {
        mHandler.removeMessages(WHAT_DNS);
    }


    private void checkDnsTimeout() {
        mHandler.sendEmptyMessageDelayed(WHAT_DNS, TIMEOUT_DNS);
    }


    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case WHAT_DNS:
                            if (socketFuture != null) {
                                socketFuture.cancel(true);
                            }
                            callback(null, null);
                            break;
                    }
                }
            };
        }
    }



    private void callback(String[] ipV4, String[] ipV6) {
        // Removing the timeout message ends the lookup as far as isParsing is concerned, so the
        // lookup task sees false afterwards and does not deliver its result.
        cancelCheckDnsTimeout();
        synchronized (LOCK) {
            if (onDNSListeners != null && !onDNSListeners.isEmpty()) {
                Iterator<OnDNSListener> iterator = onDNSListeners.iterator();
                while (iterator.hasNext()){
                    OnDNSListener onDNSListener = iterator.next();
                    if (onDNSListener != null) {
                        // Called on the pool thread for a lookup result and on the main thread for
                        // a timeout, so listeners must not assume either thread.
                        onDNSListener.onDNSAddressess(ipV4, ipV6);
                    }
                }
                onDNSListeners.clear();
            }
        }
    }


    /**
     * 设置回调
     */
    public void addOnDNSListeners(OnDNSListener listener) {
        if (listener != null) {
            synchronized (LOCK) {
                onDNSListeners.add(listener);
            }
        }
    }

    public void removeOnDNSListeners(OnDNSListener onDNSListeners) {
        if (onDNSListeners != null) {
            synchronized (LOCK) {
                this.onDNSListeners.remove(onDNSListeners);
            }
        }
    }



    /**
     * IPV4.网关需要连接的云地址(主机)
     */
    public static interface OnDNSListener {
        /**
         * Ipv4 最新Ipv地址
         */
        void onDNSAddressess(String[] ipV4, String[] ipV6);

    }

}
