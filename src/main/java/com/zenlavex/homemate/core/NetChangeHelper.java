/*
 * Watches the system connectivity broadcast and turns it into debounced "network changed"
 * callbacks on the main thread. Each broadcast is classified as WIFI, GPRS or DISCONNECT and
 * compared with the last state and Wi-Fi SSID, which are kept in static fields. Only a change of
 * state, or a move to a different SSID, counts as a change. A counted change is posted to a
 * main-looper Handler with a 200 ms delay, replacing any post still pending. When the post fires,
 * every registered listener is called and ViCenterService is started if it is not running. The
 * constructor registers the receiver once, and reCheck replaces it with a fresh one.
 */
package com.zenlavex.homemate.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.util.HNetUtil;

import java.util.Iterator;
import java.util.Set;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 网络确认帮助类.
 */
public class NetChangeHelper {

    private static NetChangeHelper sCheckNetChangeHelper;
    private static final int WHAT_NET_CHANGED = 0;
    private static final int TIME_NET_CHANGED = 3800;
    private static final int TIME_NET_CHANGED_NEW = 200;//milliseconds. 延迟通知,短时间内多次变化只通知一次
    private static final String RECEIVER_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * The last classified state and SSID form the baseline that each broadcast is compared with;
     * every receiver registration resets them.
     */
    private volatile static NetState sLastNetState;
    private volatile static String sLastWifiSsid;
    private Context mContext;
    private Handler mHandler;
    private boolean mIsFirstReceive = true;// 开启Receiver时，是否是第一收到Receiver
    private BroadcastReceiver mNetReceiver;
    /**
     * Listeners called on each debounced change. The set is concurrent, so adding or removing from
     * any thread, even during the callback loop, does not break iteration, and adding the same
     * listener twice keeps one entry.
     */
    private final Set<OnNetChangedListener> mListeners;

    public interface OnNetChangedListener {

        /**
         * 网络变化通知.
         * 在主线程中回调
         */
        void onNetChanged();
    }

    private NetChangeHelper(Context context) {
        mContext = context;
        initHandeler();
        initReceiver();
        mListeners = new ConcurrentHashSet<OnNetChangedListener>();
    }

    /**
     * Lazily builds the single instance. Only the first context passed is kept; later arguments
     * are ignored. The null check is repeated inside the synchronized init, so two racing first
     * callers still create one instance.
     */
    public static NetChangeHelper getInstance(Context context) {
        if (sCheckNetChangeHelper == null) {
            init(context);
        }

        return sCheckNetChangeHelper;
    }

    /**
     * 初始化单例类.
     *
     * @param context 上下文.
     */
    private static synchronized void init(Context context) {
        if (sCheckNetChangeHelper == null) {
            sCheckNetChangeHelper = new NetChangeHelper(context);
        }
    }

    /**
     * 开始检测网络变化.
     *
     * @param listener 网络变化监听器.
     */
    public void doCheck(OnNetChangedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * 停止检测网络变化.
     *
     * @param listener 网络变化监听器.
     */
    public void cancelCheck(OnNetChangedListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * 重新检测网络变化.
     */
    public void reCheck() {
        // The current receiver is unregistered before a new one is built, so only one stays
        // registered; the new registration also resets the stored baseline.
        cancelCheck();
        initReceiver();
    }

    /**
     * 取消检测网络变化.
     */
    public void cancelCheck() {
        BroadcastUtil.unregisterBroadcast(mNetReceiver, mContext);
    }

    /**
     * 初始化广播接收器.
     */
    private void initReceiver() {
        mNetReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (RECEIVER_ACTION.equals(action)) {
                    int netType = NetUtil.judgeNetConnect(context);
                    NetState curNetState = getNetState(netType);
                    String curSsid = null;
                    // The SSID is only read on Wi-Fi, so after a switch to GPRS or DISCONNECT the
                    // stored SSID becomes null.
                    if (netType == 1) {
                        curSsid = HNetUtil.getWifiSSID(mContext);
                    }
                    // A change of state (for example WIFI to GPRS) always notifies and stores the
                    // new SSID, then returns so the Wi-Fi comparison below is skipped.
                    if (sLastNetState != curNetState) {
                        sLastNetState = curNetState;
                        sLastWifiSsid = curSsid;
                        MyLogger.commLog().d("2g/3g/4g跟wifi(或者没有网络)间切换.ssid:" + curSsid + ",curNetState:" + curNetState);
                        noticeNetChange();
                        return;
                    }

                    if (curNetState == NetState.WIFI) {
                        // With Wi-Fi unchanged, it notifies when no SSID was stored yet, or when
                        // the new SSID is non-empty and differs. Example: last "A" and now "B"
                        // notifies; last "A" and now empty or "A" does not.
                        if (sLastWifiSsid == null || (!StringUtil.isEmpty(curSsid) && !curSsid.equals(sLastWifiSsid))) {
                            MyLogger.commLog().d("不同wifi间切换，通知网络变化.sLastWifiSsid:" + sLastWifiSsid + ",curSsid:" + curSsid);
                            sLastNetState = curNetState;
                            sLastWifiSsid = curSsid;
                            noticeNetChange();
                        } else {
                            MyLogger.commLog().w("同一wifi间切换，不回调网络变化通知。sLastWifiSsid:" + sLastWifiSsid + ",curSsid:" + curSsid);
                        }
                    }
                }
            }
        };

        // The baseline is taken at registration, so a first broadcast describing the network
        // already in use matches it and is not reported.
        int netType = NetUtil.judgeNetConnect(mContext);
        sLastNetState = getNetState(netType);
        sLastWifiSsid = HNetUtil.getWifiSSID(mContext);

        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVER_ACTION);
        mContext.registerReceiver(mNetReceiver, filter);
        MyLogger.commLog().d("initReceiver()-Register Network change broadcast receiver.");
    }

    private NetState getNetState(int netType) {
        NetState netState = NetState.DISCONNECT;
        // Codes from judgeNetConnect: 1 maps to WIFI, 2 to GPRS, and anything else to DISCONNECT.
        if (netType == 1) {
            netState = NetState.WIFI;
        } else if (netType == 2) {
            netState = NetState.GPRS;
        }
        return netState;
    }

    private void noticeNetChange() {
        // Dropping the pending message before reposting debounces bursts. Three qualifying
        // broadcasts 50 ms apart yield one callback, 200 ms after the last.
        mHandler.removeMessages(WHAT_NET_CHANGED);
        int timeNetChanged = TIME_NET_CHANGED_NEW;
        mHandler.sendEmptyMessageDelayed(WHAT_NET_CHANGED, timeNetChanged);
    }

    enum NetState {
        WIFI, GPRS, DISCONNECT;
    }

    private void initHandeler() {
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_NET_CHANGED:
                        // Listeners run first, then the service check, both on the main thread.
                        handle();
                        // 服务没有运行时重新启动服务
                        if (!AppTool.isServiceRunning(mContext, ViCenterService.class.getName())) {
                            MyLogger.kLog().d("VicenterService is not work,restart it.");
                            Intent vicenterServiceIntent = new Intent(mContext, ViCenterService.class);
                            vicenterServiceIntent.putExtra("intentSourcce", NetChangeHelper.class.getSimpleName());
                            ServiceHelper.startService(mContext, vicenterServiceIntent);
                        }
                        break;
                }
            }
        };
    }

    private void handle() {
        callBack();
    }

    /**
     * 网络变化回调.
     */
    private void callBack() {
        OnNetChangedListener listener;
        MyLogger.commLog().d("mListeners:" + mListeners);
        // Iterates the concurrent set directly, so listeners may cancel themselves inside
        // onNetChanged without disturbing the loop.
        for (Iterator<OnNetChangedListener> iterator = mListeners.iterator(); iterator.hasNext(); ) {
            listener = iterator.next();
            if (listener != null) {
                listener.onNetChanged();
            }
        }
    }
}
